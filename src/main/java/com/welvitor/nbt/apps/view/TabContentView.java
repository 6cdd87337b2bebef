/*
 * A horizontal row of tabs built one at a time. Each initView call inflates an item, sets its
 * background and text, and adds it with width 0 and weight 1, so all tabs share the width equally.
 * The returned view is what callers use for selection and clicks.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 一排等宽的标签。initView 每调一次加一个标签并把它返回，选中状态和点击由调用方处理
 */
public class TabContentView extends LinearLayout {

	public TabContentView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * @param drawableRes 标签背景（按选中状态变化的 selector）
	 * @param stringRes 标签文字
	 * @return 新加的标签
	 */
	public View initView(int drawableRes, int stringRes) {
		View tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_content_item, this, false);
		tab.setBackgroundResource(drawableRes);
		((TextView) tab.findViewById(R.id.tab_content_item_text)).setText(stringRes);
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		addView(tab, lp);
		return tab;
	}
}
