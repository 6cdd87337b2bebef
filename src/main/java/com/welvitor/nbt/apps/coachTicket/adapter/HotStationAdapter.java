package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.HotStationInfo;

import java.util.ArrayList;

/**
 * Shows the destination station of each hot route, one text cell per grid item.
 */
public class HotStationAdapter extends TextRowAdapter<HotStationInfo> {

	public HotStationAdapter(Context context, ArrayList<HotStationInfo> data) {
		// Same cell layout as BuyTicketHistoryRouteAdapter, so hot and history routes look alike.
		super(context, data, R.layout.coach_ticket_hot_route_list_item, R.id.ticket_hot_route_item_text);
	}

	@Override
	protected void showItem(HotStationInfo info, TextView[] views) {
		// Only the end station name is shown in each cell.
		views[0].setText(info.getENDSTATIONNAME());
	}
}
