/*
 * Callback with no arguments that returns a boolean about screen state.
 */
package com.welvitor.nbt.view;

/**屏幕状态改变监听
 */
public interface OnScreenStateListener {
	boolean onScreenState();
}
