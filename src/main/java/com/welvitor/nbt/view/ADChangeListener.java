/*
 * Touch hooks for the ad carousel plus a state query; MyImgScroll implements it.
 */
package com.welvitor.nbt.view;

/**
 * 广告轮播的触摸监听：按下、移动、抬起，以及当前状态（1 表示正在被手指拖动）
 */
public interface ADChangeListener {

	void onTouchDown();

	void onTouchMove();

	void onTouchUp();

	int getState();
}
