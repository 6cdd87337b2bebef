/*
 * Wraps the panel for line search results: a list of lines, plus a hint with a retry button in the
 * same spot. initView must run first, because it creates the views and starts with the list shown
 * and the hint hidden. setLineListData sets the rows and the click handler, and refresh swaps only
 * the rows. The inner adapter reads mData on each call, so the list shows whichever list was
 * passed last.
 */
package com.welvitor.nbt.apps.bus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 公交查询-线路查询结果：线路列表；无匹配线路时显示提示和重新查询按钮
 */
public class BusQuery_QueryLineList {

	private Context mContext;
	private View mView;
	private ListView mList;
	private View mTipLayout;
	private Button mRefreshButton;
	private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();
	private LineAdapter mAdapter;

	public BusQuery_QueryLineList(Context context) {
		mContext = context;
	}

	public View initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.busquery_query_line_list, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mList = (ListView) mView.findViewById(R.id.busquery_query_line_listview);
		mTipLayout = mView.findViewById(R.id.busquery_query_line_tip_layout);
		mRefreshButton = (Button) mView.findViewById(R.id.busquery_query_line_refresh);
		mAdapter = new LineAdapter();
		mList.setAdapter(mAdapter);
		// Starts with the list visible and the hint hidden.
		setTipVisibility(false);
		return mView;
	}

	/**
	 * 列表直接使用传入的 data，点击的位置即 data 中的下标
	 */
	public void setLineListData(ArrayList<JSONObject> data, AdapterView.OnItemClickListener listener) {
		// The passed list is used by reference; click positions index into it.
		mData = data;
		mList.setOnItemClickListener(listener);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces only the rows; the click listener from setLineListData stays.
	 */
	public void refresh(ArrayList<JSONObject> data) {
		mData = data;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示“没有匹配的线路”提示（同时隐藏列表），或恢复列表
	 */
	public void setTipVisibility(boolean visible) {
		// The hint and the list are always shown one at a time, never together.
		mTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		mList.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	/**
	 * The panel adds no handler to this button; callers attach their own.
	 */
	public Button getRefreshButton() {
		return mRefreshButton;
	}

	public void setLineQueryLayoutVisibility(boolean visible) {
		mView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private class LineAdapter extends BaseAdapter {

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
			JSONObject obj = mData.get(position);
			((TextView) convertView.findViewById(R.id.busquery_query_item_name)).setText(obj.optString("BUS_LINE_NAME"));
			TextView route = (TextView) convertView.findViewById(R.id.busquery_query_item_info);
			String start = obj.optString("START_STATION");
			String end = obj.optString("END_STATION");
			// The start—end line shows only when both ends are present. For example, a start
			// station with no end station hides it.
			if (start.length() > 0 && end.length() > 0) {
				route.setText(start + "—" + end);
				route.setVisibility(View.VISIBLE);
			} else {
				route.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
