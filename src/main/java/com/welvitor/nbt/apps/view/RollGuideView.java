/*
 * A horizontal row of dot ImageViews, one added per addImgView call. The current page is shown by
 * the enabled state, and setImgEnable enables only the child at the given position. Children keep
 * the order in which they were added, so dots must be added in page order for positions to match.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvitor.nbt.R;

/**
 * 翻页指示：一排圆点，当前页的圆点为 enabled（亮），其它为 disabled（暗）
 */
public class RollGuideView extends LinearLayout {

	public RollGuideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public RollGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 加一个圆点；index 为它对应的页号，第 0 个一开始就是当前页
	 */
	public void addImgView(Context context, int index) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.roll_guide_dot);
		int margin = getResources().getDimensionPixelSize(R.dimen.roll_guide_dot_margin);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, 0, margin, 0);
		imageView.setEnabled(index == 0);
		addView(imageView, lp);
	}

	/**
	 * 第 position 个圆点亮，其余暗
	 */
	public void setImgEnable(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// A position outside the children disables every dot.
			getChildAt(i).setEnabled(i == position);
		}
	}
}
