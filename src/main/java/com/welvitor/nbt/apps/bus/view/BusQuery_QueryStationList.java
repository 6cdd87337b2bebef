/*
 * Wraps the panel for station search results: one list row per station. initView must run before
 * the setters because it creates the list and adapter. The adapter reads mData each time it is
 * asked, so passing a new list and notifying redraws the rows.
 */
package com.welvitor.nbt.apps.bus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 公交查询-站点查询结果：站点列表
 */
public class BusQuery_QueryStationList {

	private Context mContext;
	private View mView;
	private ListView mList;
	private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();
	private StationAdapter mAdapter;

	public BusQuery_QueryStationList(Context context) {
		mContext = context;
	}

	public View initView() {
		// Inflated with no parent, so layout params are set explicitly.
		mView = LayoutInflater.from(mContext).inflate(R.layout.busquery_query_station_list, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mList = (ListView) mView.findViewById(R.id.busquery_query_station_listview);
		mAdapter = new StationAdapter();
		mList.setAdapter(mAdapter);
		return mView;
	}

	/**
	 * 列表直接使用传入的 data，点击的位置即 data 中的下标
	 */
	public void setStationListData(ArrayList<JSONObject> data, AdapterView.OnItemClickListener listener) {
		// The passed list is used by reference; click positions index into it.
		mData = data;
		mList.setOnItemClickListener(listener);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps the rows without touching the click listener.
	 */
	public void refresh(ArrayList<JSONObject> data) {
		mData = data;
		mAdapter.notifyDataSetChanged();
	}

	public void setStationQueryLayoutVisibility(boolean visible) {
		mView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private class StationAdapter extends BaseAdapter {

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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.busquery_query_list_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.busquery_query_item_name)).setText(mData.get(position).optString("STATION_NAME"));
			// The item layout is shared with the line results; station rows always hide its second
			// text line.
			convertView.findViewById(R.id.busquery_query_item_info).setVisibility(View.GONE);
			return convertView;
		}
	}
}
