/*
 * LinearLayout that watches touches before its children see them. On each DOWN it calls the
 * touch-down listener with false, unless the ADChangeListener reports state 1. It returns
 * LinearLayout's own intercept decision, so the callbacks never take the gesture away from the
 * children.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.welvitor.nbt.callbacks.TouchCallbacks;

public class SecAndADLinearLayoutView extends LinearLayout {
	private TouchCallbacks.TouchDownListener touchDownListener = null;
	private ADChangeListener adChangeListener = null;
	

    public SecAndADLinearLayoutView(Context context) {
        super(context);
    }

    public SecAndADLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnTouchDownListener(TouchCallbacks.TouchDownListener l) {
    	this.touchDownListener = l;
    }

	public void setOnADChangeListener(ADChangeListener adChangeListener) {
		this.adChangeListener = adChangeListener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// state 1 suppresses the touch-down notification
			if (adChangeListener != null) {
				// Example: state 1 skips the notification. Any other state, or no ADChangeListener
				// at all, leads to onTouchDown(false).
				int i = adChangeListener.getState();
				if (i == 1) {
					break;
				}
			}

			if (null != touchDownListener) {
				touchDownListener.onTouchDown(false);
			}
			break;

		// MOVE, UP and other actions trigger no callback here.
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}    
}
