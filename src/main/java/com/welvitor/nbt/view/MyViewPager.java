/*
 * ViewPager that forwards its own touch DOWN, MOVE and UP events to an optional ADChangeListener.
 * It then lets ViewPager handle each event as usual, so paging behaviour is unchanged.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private ADChangeListener adChangeListener = null;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnADChangeListener(ADChangeListener l) {
		this.adChangeListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN, MOVE and UP reach the listener; a cancelled gesture produces no onTouchUp
		// call.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (adChangeListener != null) {
				adChangeListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (adChangeListener != null) {
				adChangeListener.onTouchMove();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (adChangeListener != null) {
				adChangeListener.onTouchUp();
			}
			break;
		}
		// The super call's result is returned for every action, so forwarding never consumes or
		// blocks an event.
		return super.onTouchEvent(event);
	}
}
