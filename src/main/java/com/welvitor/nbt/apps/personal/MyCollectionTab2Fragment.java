/*
 * Places tab that builds its adapter from the activity and calls refreshData only while the
 * adapter's isLoaded returns false.
 */
package com.welvitor.nbt.apps.personal;

import com.welvitor.nbt.apps.personal.adapter.MyCollectionTab2Adapter;

/**
 * 我的收藏-地点
 */
public class MyCollectionTab2Fragment extends MyCollectionListFragment<MyCollectionTab2Adapter> {

	@Override
	protected MyCollectionTab2Adapter createAdapter() {
		return new MyCollectionTab2Adapter(getActivity());
	}

	@Override
	protected void loadIfNotLoaded(MyCollectionTab2Adapter adapter) {
		if (!adapter.isLoaded()) {
			adapter.refreshData();
		}
	}
}
