/*
 * Base class for one collection tab. Each subclass supplies the adapter factory and the rule for
 * loading data. When the activity is created, initView finds the expandable list and builds the
 * adapter only once per fragment instance. It then attaches the adapter and asks the subclass to
 * load, so a recreated view reuses the same adapter and its data.
 */
package com.welvitor.nbt.apps.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welvitor.nbt.R;

/**
 * 我的收藏的一个标签页：一个可展开的列表。切换标签时Fragment只是detach/attach，
 * 适配器保留已取得的数据，只在还没取到时去取
 */
abstract class MyCollectionListFragment<A extends BaseExpandableListAdapter> extends Fragment {
	private ExpandableListView list;
	private A mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is not attached here.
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
		// mAdapter lives in the fragment, not the view, so it survives onDestroyView, and the
		// check keeps it from being rebuilt when the view returns.
		if (mAdapter == null) {
			mAdapter = createAdapter();
		}
		// Passing null removes the default expand arrow from the groups.
		list.setGroupIndicator(null);
		list.setAdapter(mAdapter);
		loadIfNotLoaded(mAdapter);
	}

	protected abstract A createAdapter();

	/**
	 * 适配器还没取到数据时去取
	 */
	protected abstract void loadIfNotLoaded(A adapter);
}
