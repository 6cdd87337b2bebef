package com.welvitor.nbt.apps.trafficeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 路况播报列表：每行显示道路(ROAD_NAME)、路况内容(CONTENT)和发布时间(RELEASE_DATE)
 */
public class RoadListViewAdapter extends BaseAdapter {

	private ArrayList<JSONObject> mData;
	private Context mContext;

	public RoadListViewAdapter(ArrayList<JSONObject> data, Context context) {
		this.mData = data;
		this.mContext = context;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(ArrayList<JSONObject> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trafficeye_road_list_item, parent, false);
		}
		JSONObject obj = mData.get(position);
		((TextView) convertView.findViewById(R.id.trafficeye_road_item_name)).setText(obj.optString("ROAD_NAME"));
		((TextView) convertView.findViewById(R.id.trafficeye_road_item_content)).setText(obj.optString("CONTENT"));
		((TextView) convertView.findViewById(R.id.trafficeye_road_item_date)).setText(obj.optString("RELEASE_DATE"));
		return convertView;
	}
}
