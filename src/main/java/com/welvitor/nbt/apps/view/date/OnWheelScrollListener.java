/*
 * Callbacks a WheelView fires when a scroll begins and when it ends.
 */
package com.welvitor.nbt.apps.view.date;

/**
 * 文件描述 OnWheelScrollListener :wheelview 滚动事件
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
