/*
 * Lists past routes, with one text row for each CoachTicketStationInfo, showing only the
 * destination station. The inflater is built once in the constructor, and row views are recycled
 * through a Holder kept in the tag.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketStationInfo;

import java.util.ArrayList;

public class TicketHistoryRouteAdapter extends BaseAdapter {
	private LayoutInflater 								inflater;
	private ArrayList<CoachTicketStationInfo> 			mData;

	public TicketHistoryRouteAdapter(Context context, ArrayList<CoachTicketStationInfo> data) {
		super();
		inflater 									= LayoutInflater.from(context);
		this.mData 									= data;
	}

	public void addRouteData(){
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called and its direct mData access is not
		// reached.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return mData == null ? null : mData.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(final int paramInt, View v, ViewGroup arg2) {
		Holder holder = null;
		if(v == null) {
			v = inflater.inflate(R.layout.coach_ticket_hot_route_list_item, null);
			holder = new Holder();
			holder.routeTextView 		= (TextView)v.findViewById(R.id.ticket_hot_route_item_text);
			v.setTag(holder);
		}else {
			holder = (Holder) v.getTag();
		}

		// Reads mData directly instead of going through getItem. Positions stay within range
		// because they come from getCount.
		CoachTicketStationInfo info = mData.get(paramInt);

		// Only the destination station is displayed.
		holder.routeTextView.setText(info.getDesStation());

		return v;
	}

	public class Holder {
		TextView routeTextView;
	}
}
