package com.welvitor.nbt.view;

/**
 * 水平滑动监听：高亮项从 from 移到 to
 */
public interface OnHorizontalScrollListener {
	/**
	 * Nothing here orders from and to; either may be the larger.
	 */
	void onScroll(int from, int to);
}
