/*
 * Feeds a list with a line's station names, drawing each one in the platform's single-line row and
 * prefixing it with its 1-based position in the list.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 线路站点列表：每行一个站名，按顺序编号
 */
public class BusQueryContentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** 站名列表，直接使用调用方的列表 */
	private ArrayList<String> mItems;

	public BusQueryContentAdapter(Context context, ArrayList<String> items) {
		mInflater = LayoutInflater.from(context);
		// Keeps a reference to the caller's list, not a copy, so the caller's later edits show up
		// once the list is refreshed.
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + ". " + mItems.get(position));
		return convertView;
	}
}
