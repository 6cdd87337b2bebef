/*
 * Grid adapter where position i shows icon iconResIds[i] and title titleResIds[i]. getCount uses
 * the title array's length, so the icon array must be at least as long or getView fails on the
 * extra positions. Both arrays start empty, so the grid shows nothing before setData.
 */
package com.welvitor.nbt.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 出行方式引导页的功能格子：图标与标题按下标一一对应。
 */
public class TravelTypeAdapter extends BaseAdapter {

	private Context context;
	private int[] iconResIds = new int[0];
	private int[] titleResIds = new int[0];

	public TravelTypeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Nothing is notified here; the caller must call notifyDataSetChanged or set the adapter
	 * afterwards for the grid to redraw.
	 */
	public void setData(int[] iconResIds, int[] titleResIds) {
		this.iconResIds = iconResIds;
		this.titleResIds = titleResIds;
	}

	@Override
	public int getCount() {
		return titleResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return context.getString(titleResIds[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_type_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.travel_type_item_icon)).setImageResource(iconResIds[position]);
		((TextView) convertView.findViewById(R.id.travel_type_item_title)).setText(titleResIds[position]);
		return convertView;
	}
}
