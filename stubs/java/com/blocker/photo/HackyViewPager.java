// Stand-in for com.blocker.photo.HackyViewPager: a support ViewPager for pages of zoomable photos.
// A pinch inside a photo page can hand the pager a touch whose pointer index it no longer knows,
// which makes ViewPager throw; this pager ignores such a touch instead.
package com.blocker.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
