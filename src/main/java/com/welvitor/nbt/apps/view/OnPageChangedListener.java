/*
 * Single-method callback that receives the index of the page that just became selected.
 */
package com.welvitor.nbt.apps.view;

/**
 * 页面切换监听，参数为新选中页的序号
 */
public interface OnPageChangedListener {
	void onPageChanged(int page);
}
