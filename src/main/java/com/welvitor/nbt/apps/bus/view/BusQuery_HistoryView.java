/*
 * Wraps an inflated "recent searches" panel: a title and a grid with one name per cell. initView
 * must run first, because it creates the views and the adapter that setHotGridData and
 * setHotLayoutVisibility use. The inner adapter reads whatever list mData holds at that moment, so
 * replacing the list and calling notifyDataSetChanged is all a refresh needs.
 */
package com.welvitor.nbt.apps.bus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * 公交查询-最近搜索：标题加一格一项的名称网格
 */
public class BusQuery_HistoryView {

	private Context mContext;
	private View mView;
	private TextView mTitle;
	private GridView mGrid;
	private ArrayList<NameSourceModel> mData = new ArrayList<NameSourceModel>();
	private HistoryAdapter mAdapter;

	public BusQuery_HistoryView(Context context) {
		mContext = context;
	}

	public View initView() {
		// Inflated with no parent, so match-parent layout params are set by hand.
		mView = LayoutInflater.from(mContext).inflate(R.layout.busquery_history_view, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTitle = (TextView) mView.findViewById(R.id.busquery_history_title);
		mGrid = (GridView) mView.findViewById(R.id.busquery_history_grid);
		mAdapter = new HistoryAdapter();
		mGrid.setAdapter(mAdapter);
		return mView;
	}

	/**
	 * 显示记录；点击的位置即 data 中的下标
	 */
	public void setHotGridData(ArrayList<NameSourceModel> data, AdapterView.OnItemClickListener listener, String title) {
		mTitle.setText(title);
		// A null list is swapped for an empty one, so the adapter's count becomes 0 and does not
		// fail. A non-null list is kept by reference.
		mData = data != null ? data : new ArrayList<NameSourceModel>();
		mGrid.setOnItemClickListener(listener);
		mAdapter.notifyDataSetChanged();
	}

	public void setHotLayoutVisibility(boolean visible) {
		// GONE, rather than INVISIBLE, so the hidden panel takes no space.
		mView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.busquery_history_grid_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.busquery_history_item_name)).setText(mData.get(position).getName());
			return convertView;
		}
	}
}
