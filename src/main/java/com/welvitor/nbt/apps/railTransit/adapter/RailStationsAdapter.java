/*
 * Binds a list of rail stations to rows that each show a station name and a time. The list can be
 * swapped with setData, which redraws the view, and a null list counts as empty.
 */
package com.welvitor.nbt.apps.railTransit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;

import java.util.ArrayList;

public class RailStationsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<RailStationInfo> data;
	
	public RailStationsAdapter(Context context, ArrayList<RailStationInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setData(ArrayList<RailStationInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView can be attached before any data arrives.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids passed to click callbacks carry no information;
		// callers look items up by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and wires a row only when no recycled view is given; later rows reuse the
		// Holder kept in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					       .inflate(R.layout.rail_all_stations_list_item, null);
			holder = new Holder();
			holder.stationName = (TextView) convertView.findViewById(R.id.rail_list_station_name);
			holder.stationTime = (TextView) convertView.findViewById(R.id.rail_list_station_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RailStationInfo info = data.get(position);
		holder.stationName.setText(info.getSUBWAY_STATION_NAME());
		holder.stationTime.setText(info.getFORD_TIME());
		return convertView;
	}

	/**
	 * Caches a row's two TextViews so rebinding a recycled row skips findViewById.
	 */
	public class Holder {
		private TextView stationName;
		private TextView stationTime;
	}

}
