/*
 * Roads tab whose adapter starts with an empty JSONArray; refreshData runs only while isLoaded
 * returns false.
 */
package com.welvitor.nbt.apps.personal;

import com.welvitor.nbt.apps.personal.adapter.MyCollectionTab3Adapter;

import org.json.JSONArray;

/**
 * 我的收藏-路段
 */
public class MyCollectionTab3Fragment extends MyCollectionListFragment<MyCollectionTab3Adapter> {

	@Override
	protected MyCollectionTab3Adapter createAdapter() {
		return new MyCollectionTab3Adapter(getActivity(), new JSONArray());
	}

	@Override
	protected void loadIfNotLoaded(MyCollectionTab3Adapter adapter) {
		if (!adapter.isLoaded()) {
			adapter.refreshData();
		}
	}
}
