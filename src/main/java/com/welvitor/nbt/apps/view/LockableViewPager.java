/*
 * ViewPager whose swipe paging can be switched off with setCanScroll; scrolling is on by default.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势翻页的 ViewPager（view_pager_framework_ex_layout 里的页面容器）。
 * 关闭后不再拦截、不再处理滑动，页面里的控件照常收到触摸，代码和标签仍可切换页面。
 */
public class LockableViewPager extends ViewPager {

	private boolean canScroll = true;

	public LockableViewPager(Context context) {
		super(context);
	}

	public LockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When canScroll is false, super is never called, so the pager's drag handling never sees
		// these events; this also holds for onTouchEvent.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
