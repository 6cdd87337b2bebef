/*
 * Watches touch moves for horizontal swipes of at least 20 pixels, takes those gestures away from
 * its children and reports the direction to an OnFragmentSlipListener. onInterceptTouchEvent
 * records the down position and sorts each move into a direction. onTouchEvent then hands that
 * stored direction to the listener on each move.
 */
package com.welvitor.nbt.apps.convenience.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

	private String TAG = "MyLinearLayout";
	
	private float lastX, lastY, deltaX;
	
	/**
	 * Holds one of the three FLAGMENT_SLIP constants and is set by onInterceptTouchEvent, then
	 * read by onTouchEvent.
	 */
	private int flagmentSlipState;
	public static final int FLAGMENT_SLIP_TO_LEFT = 1;
	public static final int FLAGMENT_SLIP_TO_RIGHT = 2;
	public static final int FLAGMENT_SLIP_STATE_NONE = 0;
	
	private OnFragmentSlipListener onFragmentSlipListener;
	
	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setFragmentSlipListener(OnFragmentSlipListener onFragmentSlipListener) {
		this.onFragmentSlipListener = onFragmentSlipListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a press at x=100 that moves to x=130 gives deltaX=-30, which counts as
			// FLAGMENT_SLIP_TO_LEFT; a move to x=80 gives 20, which counts as
			// FLAGMENT_SLIP_TO_RIGHT.
			deltaX = lastX - ev.getX();
			// 水平滑动超过20像素时拦截事件
			if (deltaX < 0 && Math.abs(deltaX) >= 20) {
				flagmentSlipState = FLAGMENT_SLIP_TO_LEFT;
				return result;
			} else if (deltaX > 0 && Math.abs(deltaX) >= 20) {
				flagmentSlipState = FLAGMENT_SLIP_TO_RIGHT;
				return result;
			} else {
				// A move shorter than 20 pixels clears the direction, and the event goes on to the
				// normal intercept logic.
				flagmentSlipState = FLAGMENT_SLIP_STATE_NONE;
			}
			break;
		default:
			break;
		}
		result = super.onInterceptTouchEvent(ev);
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// When there is no direction, the break is skipped and control falls through to the
			// default branch.
			if (flagmentSlipState != FLAGMENT_SLIP_STATE_NONE) {
				// setFragmentSlipListener must be called before a swipe arrives, because the
				// listener is called without a null check.
				onFragmentSlipListener.onFragmentSlipListener(flagmentSlipState);
				result = true;
				break;
			}
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}
}
