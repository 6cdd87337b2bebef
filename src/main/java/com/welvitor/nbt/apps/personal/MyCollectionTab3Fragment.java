package com.welvitor.nbt.apps.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.adapter.MyCollectionTab3Adapter;

import org.json.JSONArray;

/**
 * 我的收藏-路段
 */
public class MyCollectionTab3Fragment extends Fragment {
	private ExpandableListView list;
	/**
	 * 切换标签时本Fragment只是detach/attach，适配器保留已取得的数据
	 */
	private MyCollectionTab3Adapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_collection_tab, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		list = (ExpandableListView) getView().findViewById(
				R.id.my_collection_tab_expandableList);
		if (mAdapter == null) {
			mAdapter = new MyCollectionTab3Adapter(getActivity(), new JSONArray());
		}
		list.setGroupIndicator(null);
		list.setAdapter(mAdapter);
		if (!mAdapter.isLoaded()) {
			mAdapter.refreshData();
		}
	}
}
