/*
 * Shows airport bus routes in rows inflated from one layout. Each row's two TextViews are cached
 * in a ViewHolder kept in the view tag, and the name and price are filled from each
 * FlightQueryBusInfo. A null list counts as empty.
 */
package com.welvitor.nbt.apps.flightquery.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.flightquery.obj.FlightQueryBusInfo;

import java.util.ArrayList;

/**
 * Lists the airport bus routes: route name and fare.
 */
public class FlightQueryBusAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FlightQueryBusInfo> mData;

	public FlightQueryBusAdapter(Context context, ArrayList<FlightQueryBusInfo> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means the list never asks getView for a row.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flightquery_bus_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.flightquery_bus_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.flightquery_bus_item_price);
			convertView.setTag(holder);
		} else {
			// A reused row already carries its holder from when it was first inflated, so
			// findViewById runs only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		FlightQueryBusInfo info = mData.get(position);
		holder.name.setText(info.getInfoName());
		holder.price.setText(info.getInfoPrice());
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView price;
	}
}
