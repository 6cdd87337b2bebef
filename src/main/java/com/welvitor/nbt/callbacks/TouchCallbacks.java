/*
 * Holds a single nested listener interface for touch-down notifications.
 */
package com.welvitor.nbt.callbacks;

/**
 * 触摸回调
 */
public class TouchCallbacks {

	/**
	 * 按下时的通知，参数由调用方决定其含义（现有的调用方都传 false）
	 */
	public interface TouchDownListener {
		void onTouchDown(boolean isDown);
	}
}
