/*
 * Measures each visible page itself, then fixes its own height at the tallest page plus vertical
 * padding before ViewPager lays out. setExtendFlag switches between unbounded and bounded page
 * measuring and requests a new layout.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随页面内容的 ViewPager：取各页中最高的一页为高度。
 * 展开（setExtendFlag(true)）时页面按完整内容测量，可以超过父布局给的高度；
 * 收起时页面最多量到父布局给的高度。
 */
public class WrapContentViewPager extends ViewPager {

	private boolean extendFlag = false;

	public WrapContentViewPager(Context context) {
		super(context);
	}

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExtendFlag(boolean flag) {
		this.extendFlag = flag;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childHeightSpec;
		// An UNSPECIFIED parent, such as a ScrollView, sets no limit, so pages are measured
		// unbounded in that case too.
		if (extendFlag || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Pages receive the pager's own width spec, so horizontal padding is not subtracted
			// from their width.
			child.measure(widthMeasureSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		// EXACTLY makes ViewPager take this height; with no visible pages it is just the padding.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
