/*
 * Builds the rows of the unpaid-order list from OrdersObj items. Each row shows departure time,
 * route, status label, bus order id and creation date. Views are recycled through a private Holder
 * kept in the row's tag.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketCurrState;
import com.welvitor.nbt.apps.coachTicket.obj.OrdersObj;

import java.util.ArrayList;

public class CoachTicketUnpaidOrderAdapter extends BaseAdapter {
	private LayoutInflater 				inflater;
	private ArrayList<OrdersObj> 		data;
	
	public CoachTicketUnpaidOrderAdapter(LayoutInflater inflater, ArrayList<OrdersObj> data) {
		super();
		this.inflater = inflater;
		this.data = data;
	}

	/**
	 * Only replaces the list reference. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<OrdersObj> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a position.
		return (data != null && !data.isEmpty()) ? data.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return (data != null && !data.isEmpty()) ? data.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if(v == null) {
			v = inflater.inflate(R.layout.coach_ticket_myorder_list_item2, null);
			holder = new Holder();
			holder.startTimeView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item2_startTime);
			holder.routeTextView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item2_route);
			holder.orderStatus 					= (TextView)v.findViewById(R.id.ticket_myorder_list_item2_status);
			holder.orderID 						= (TextView)v.findViewById(R.id.ticket_myorder_list_item_orderId);
			holder.createTimeView				= (TextView)v.findViewById(R.id.ticket_myorder_list_item2_createTime);
			v.setTag(holder);
		}else {
			holder = (Holder) v.getTag();
		}
		
		OrdersObj obj = (OrdersObj) this.getItem(position);
		
		holder.startTimeView.setText(obj.getBUSTIME());
		holder.routeTextView.setText(obj.getROUTENAME());
		// The raw ORDER_STATE code is turned into display text by
		// CoachTicketCurrState.getStrValue.
		holder.orderStatus.setText(CoachTicketCurrState.getStrValue(obj.getORDER_STATE()));
		holder.orderID.setText(obj.getBUS_ORDERID());
		holder.createTimeView.setText(obj.getCREATE_DATE());
		
		return v;
	}
	
	private class Holder {
		TextView startTimeView;
		TextView routeTextView;
		TextView orderStatus;
		TextView orderID;
		TextView createTimeView;
	}
}
