/*
 * A ListView that measures every row instead of scrolling, by replacing the parent's height limit
 * with a very large AT_MOST bound in onMeasure.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 完整展开的列表：按全部条目的高度测量，放在滚动视图里用
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec 的尺寸只有 30 位，右移 2 位是 AT_MOST 能给的最大高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Width is passed through unchanged; only the height limit is replaced, so ListView adds
		// up its rows up to that bound.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
