/*
 * Binds a list of coach tickets to list view rows, one row per ticket showing departure time,
 * start and end stations, bus type, bus number and price. The list arrives in the constructor and
 * can be swapped later through refreshData, which triggers a redraw. Rows reuse recycled views
 * through a Holder kept in the view's tag.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.CoachTicketObj;

import java.util.ArrayList;

public class CoachTicketAdapter extends BaseAdapter {

	private ArrayList<CoachTicketObj> data;
	private Context context;

	public CoachTicketAdapter(Context context, ArrayList<CoachTicketObj> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the list reference rather than copying entries, then notifies the view so it
	 * queries getCount again and rebinds visible rows. Passing null empties the list.
	 */
	public void refreshData(ArrayList<CoachTicketObj> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {

		return data == null ? null : data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Holder hold = null;
		View view = arg1;
		// Only a freshly inflated row runs the findViewById lookups. The Holder stored as its tag
		// lets recycled rows skip them.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.coach_ticket_list_item, null);
			hold = new Holder();
			hold.timeTextView = (TextView) view
					.findViewById(R.id.ticket_time_textview);
			hold.startStationTextView = (TextView) view
					.findViewById(R.id.ticket_start_station_textview);
			hold.endStationTextView = (TextView) view
					.findViewById(R.id.ticket_end_station_textview);
			hold.busTypeTextView = (TextView) view.findViewById(R.id.bus_type);
			hold.busCodeTextView = (TextView) view.findViewById(R.id.bus_code);
			hold.ticketPriceTextView = (TextView) view
					.findViewById(R.id.ticket_price_textview);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}

		// getItem returns the list entry at this position, and every text view is rewritten so a
		// recycled row shows no leftover text.
		CoachTicketObj coachTicketObj = (CoachTicketObj) getItem(arg0);
		hold.timeTextView.setText(coachTicketObj.getStartTime());
		hold.startStationTextView.setText(coachTicketObj.getStartStation());
		hold.endStationTextView.setText(coachTicketObj.getEndStation());
		hold.busTypeTextView.setText(coachTicketObj.getBusType());
		hold.busCodeTextView.setText(coachTicketObj.getBusNo());
		// The price is prefixed with a fullwidth currency sign, so a price of 45 shows as ￥45.
		hold.ticketPriceTextView.setText("￥" + coachTicketObj.getTicketPrice());
		return view;
	}

	private class Holder {
		private TextView timeTextView;
		private TextView startStationTextView;
		private TextView endStationTextView;
		private TextView busTypeTextView;
		private TextView busCodeTextView;
		private TextView ticketPriceTextView;
	}

}
