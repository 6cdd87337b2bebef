/*
 * Adapts a list of coach-ticket objects into rows for an Android list, one row per object, with
 * each row showing the vehicle model, time, type, route, a price and a remaining count. Row views
 * are inflated once and then recycled by the list; a Holder stored in the view's tag keeps the
 * looked-up TextViews so a recycled row skips the findViewById calls.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;

import java.util.ArrayList;

public class CoachTicketInfoAdapter extends BaseAdapter {
	private Context 								context;
	private ArrayList<CoachTicketInfoObj> 			data;
	public CoachTicketInfoAdapter(Context context, ArrayList<CoachTicketInfoObj> data) {
		super();
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Replaces the whole backing list and asks the attached list to redraw, so callers need no
	 * separate refresh call.
	 */
	public void setData(ArrayList<CoachTicketInfoObj> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows before data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// With non-null data, an index past the end throws IndexOutOfBoundsException from
		// ArrayList.get.
		return data == null ? null : data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Holder holder = null;
		// A null convertView means the list has no recycled row to offer, so a new one is inflated
		// and its Holder is attached as the tag.
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.coach_ticket_info_list_item, null);
			holder = new Holder();
			holder.nameTextView = (TextView) arg1.findViewById(R.id.coach_ticket_bus_name);
			holder.timeTextView = (TextView) arg1.findViewById(R.id.ticket_info_time);
			holder.typeTextView = (TextView) arg1.findViewById(R.id.ticket_info_type);
			holder.priceTextView = (TextView) arg1.findViewById(R.id.ticket_info_price);
			holder.remainTextView = (TextView) arg1.findViewById(R.id.ticket_info_remain);
			holder.routeTextView = (TextView) arg1.findViewById(R.id.coach_ticket_route);
			arg1.setTag(holder);
		}else {
			holder = (Holder) arg1.getTag();
		}
		
		CoachTicketInfoObj obj = (CoachTicketInfoObj) this.getItem(arg0);
		
		holder.nameTextView.setText(obj.getVEHICLEMODEL());
		holder.timeTextView.setText(obj.getTIME());
		holder.typeTextView.setText(obj.getTYPENAME());
		// Picks the first price that is not the string "0", in the order seat, bed, additional,
		// and shows the matching remaining count with it. For example, FULLPRICE "0" and
		// BEDFULLPRICE "120" show "￥120" with BEDREMAIN.
		if(!obj.getFULLPRICE().equals("0")){
			holder.priceTextView.setText("￥"+obj.getFULLPRICE());
			holder.remainTextView.setText(String.valueOf(obj.getSEATREMAIN()));
		}else if(!obj.getBEDFULLPRICE().equals("0")){
			holder.priceTextView.setText("￥"+obj.getBEDFULLPRICE());
			holder.remainTextView.setText(String.valueOf(obj.getBEDREMAIN()));
		}else if(!obj.getADDITIONALFULLPRICE().equals("0")){
			holder.priceTextView.setText("￥"+obj.getADDITIONALFULLPRICE());
			holder.remainTextView.setText(String.valueOf(obj.getADDITIONALREMAIN()));
		}
		
		holder.routeTextView.setText(obj.getROUTENAME());
		
		return arg1;
	}

	public class Holder {
		TextView nameTextView;
		TextView timeTextView;
		TextView typeTextView;
		TextView priceTextView;
		TextView remainTextView;
		TextView routeTextView;
	}
}
