/*
 * Scroll view whose drag takeover can be switched off. While edit mode is on, move events are
 * never intercepted; down, up and other actions still go through normal ScrollView interception.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**滚动视图
 */
public class MasterScrollView extends ScrollView {

	private boolean mEditMode = false;
	
	public MasterScrollView(Context context) {
		super(context);
	}

	public MasterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MasterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEditMode(boolean mode) {
		mEditMode = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// With edit mode on, intercept stays false for moves, so the move keeps going to the
			// child view.
			if (!mEditMode) {
				intercept = super.onInterceptTouchEvent(ev);
			}
			break;
		default:
			intercept = super.onInterceptTouchEvent(ev);
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
