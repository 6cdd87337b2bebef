/*
 * Adapts a list of EndStationInfo for display. The constructor hands the base adapter one row
 * layout and a single text view id, and showItem writes each station's NAME into views[0], the
 * only cell requested.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.EndStationInfo;

import java.util.ArrayList;

/**
 * Lists the destination stations of the chosen region.
 */
public class EndStationAdapter extends TextRowAdapter<EndStationInfo> {

	public EndStationAdapter(Context context, ArrayList<EndStationInfo> data) {
		super(context, data, R.layout.coach_ticket_start_station_list_item2, R.id.des_station_list_item2_textView);
	}

	@Override
	protected void showItem(EndStationInfo obj, TextView[] views) {
		views[0].setText(obj.getNAME());
	}
}
