/*
 * GridLayoutManager whose vertical scrolling can be switched off with setScrollEnabled(false).
 * When scrolling is enabled, canScrollVertically still defers to the superclass.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可以关闭竖向滚动的 GridLayoutManager，关闭后网格放在外层滚动视图里按全部高度排列
 */
public class CustomGridLayoutManager extends GridLayoutManager {

	private boolean isScrollEnabled = true;

	public CustomGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return isScrollEnabled && super.canScrollVertically();
	}
}
