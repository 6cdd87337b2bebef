package com.welvitor.nbt.apps.railTransit.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;

import java.util.ArrayList;

/**
 * Lists the station names of one line in the station picker dialog; a null list shows as empty.
 */
public class RailStationMapAdapter extends TextRowAdapter<RailStationInfo> {

	public RailStationMapAdapter(Context context, ArrayList<RailStationInfo> data) {
		super(context, data, R.layout.rail_station_map_list_item, R.id.rail_station_map_item_name);
	}

	@Override
	protected void showItem(RailStationInfo info, TextView[] views) {
		// Only the station name is shown. views has a single entry, matching the one id passed to
		// the constructor.
		views[0].setText(info.getSUBWAY_STATION_NAME());
	}
}
