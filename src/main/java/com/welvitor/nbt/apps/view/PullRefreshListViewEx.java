/*
 * A PullRefreshListView whose constructors turn refreshable off after the parent's init, so
 * neither pull-down nor load-more reacts until setPullDownRefreshFlag(true) is called.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullRefreshListView，但下拉刷新和上拉加载默认关闭，由 setPullDownRefreshFlag(true) 打开
 */
public class PullRefreshListViewEx extends PullRefreshListView {

	public PullRefreshListViewEx(Context context) {
		super(context);
		refreshable = false;
	}

	public PullRefreshListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshable = false;
	}

	/**
	 * 打开/关闭下拉刷新与上拉加载
	 */
	public void setPullDownRefreshFlag(boolean flag) {
		refreshable = flag;
	}
}
