/*
 * Lists per-road traffic summaries from a caller-owned ArrayList<TrafficInfo>, showing road name,
 * report count and, for levels A to E, a status icon with a matching message. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.welvitor.nbt.apps.secretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.secretary.obj.TrafficInfo;

import java.util.ArrayList;

public class TrafficAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<TrafficInfo> mData;

	public TrafficAdapter(Context context, ArrayList<TrafficInfo> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {

		// Reads the caller's list directly, so changes to it show after notifyDataSetChanged; a
		// null list fails here.
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.secretary_item, null);
			holder.roadname = (TextView) convertView
					.findViewById(R.id.traffic_roadname);
			holder.count = (TextView) convertView
					.findViewById(R.id.traffic_count);
			holder.img = (ImageView) convertView
					.findViewById(R.id.traffic_level);
			holder.title = (TextView) convertView
					.findViewById(R.id.traffic_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrafficInfo ti = mData.get(position);
		holder.roadname.setText(ti.getTrafficRoadName());
		holder.count.setText(ti.getTrafficInfoCount());
		// Any non-null level enters here; levels other than A to E leave the row's icon and
		// text cleared.
		holder.img.setBackgroundResource(0);
		holder.title.setText("");
		if (ti.getTrafficlevel() != null || "".equals(ti.getTrafficlevel())) {
			String level = ti.getTrafficlevel();
			// A: road clear (icon 07); B: congested, take a detour (icon 03); C: vehicles backed
			// up, slow down; D: road works; E: traffic accident; C to E share icon 05 and differ
			// only in text.
			if ("A".equals(level)) {
				holder.img.setBackgroundResource(R.drawable.mishu_qietu_07);
				holder.title.setText("道路畅通，可顺利行驶");
			} else if ("B".equals(level)) {
				holder.img.setBackgroundResource(R.drawable.mishu_qietu_03);
				holder.title.setText("道路拥堵，请绕行");
			} else if ("C".equals(level)) {
				holder.img.setBackgroundResource(R.drawable.mishu_qietu_05);
				holder.title.setText("车辆积压，请减速慢行");
			} else if ("D".equals(level)) {
				holder.img.setBackgroundResource(R.drawable.mishu_qietu_05);
				holder.title.setText("修路中");
			} else if ("E".equals(level)) {
				holder.img.setBackgroundResource(R.drawable.mishu_qietu_05);
				holder.title.setText("交通事故");
			}
		}
		return convertView;
	}

	/**
	 * Public holder of one row's child views, kept as the row's tag.
	 */
	public final class ViewHolder {
		public TextView roadname;
		public TextView count;
		public ImageView img;
		public TextView title;
	}
}
