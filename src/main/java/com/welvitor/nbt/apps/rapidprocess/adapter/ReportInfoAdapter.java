/*
 * Adapter that shows a list of strings, one per row, in the report item layout. Rows are recycled
 * and only their name text is reset.
 */
package com.welvitor.nbt.apps.rapidprocess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * 需要拍摄的现场照片清单，每行一项
 */
public class ReportInfoAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private LayoutInflater mInflater;

	public ReportInfoAdapter(Context context, ArrayList<String> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	@Override
	public int getCount() {
		// Requires non-null data.
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so layout_ attributes on the item's root view are not
			// applied.
			convertView = mInflater.inflate(R.layout.activity_rapid_process_report_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.rapid_process_report_item_name);
		name.setText(mData.get(position));
		return convertView;
	}
}
