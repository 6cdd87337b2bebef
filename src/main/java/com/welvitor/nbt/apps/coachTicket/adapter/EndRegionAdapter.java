/*
 * Fills a list with the end regions for the chosen sell station, one text cell per region, using
 * the shared TextRowAdapter row handling.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.EndRegionInfo;

import java.util.ArrayList;

/**
 * Lists the destination regions (areas) reachable from the chosen sell station.
 */
public class EndRegionAdapter extends TextRowAdapter<EndRegionInfo> {

	public EndRegionAdapter(Context context, ArrayList<EndRegionInfo> data) {
		super(context, data, R.layout.coach_ticket_start_station_list_item2, R.id.des_station_list_item2_textView);
	}

	@Override
	protected void showItem(EndRegionInfo obj, TextView[] views) {
		// Only the first text view is filled, with the region's area name.
		views[0].setText(obj.getareaName());
	}
}
