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

/**
 * Lists the station names of one line in the station picker dialog; a null list shows as empty.
 */
public class RailStationMapAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RailStationInfo> data;

	public RailStationMapAdapter(Context context, ArrayList<RailStationInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					       .inflate(R.layout.rail_station_map_list_item, null);
			holder = new Holder();
			holder.stationName = (TextView) convertView.findViewById(R.id.rail_station_map_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RailStationInfo info = data.get(position);
		holder.stationName.setText(info.getSUBWAY_STATION_NAME());
		return convertView;
	}

	public class Holder {
		private TextView stationName;
	}

}
