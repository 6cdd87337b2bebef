/*
 * Callback with no arguments, run when the screen is clicked.
 */
package com.welvitor.nbt.view;

/**屏幕点击监听
 */
public interface OnScreenClickListener {
	void onScreenClick();
}
