/*
 * Adapter for the rail line list that passes one text view id and writes each line's name into it.
 */
package com.welvitor.nbt.apps.railTransit.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.railTransit.obj.RailLineInfo;

import java.util.ArrayList;

/**
 * Lists the rail lines by name; a null list shows as empty.
 */
public class RailLinesAdapter extends TextRowAdapter<RailLineInfo> {

	public RailLinesAdapter(Context context, ArrayList<RailLineInfo> data) {
		super(context, data, R.layout.rail_line_list_item, R.id.rail_line_list_item_name);
	}

	@Override
	protected void showItem(RailLineInfo info, TextView[] views) {
		views[0].setText(info.getsubwayName());
	}
}
