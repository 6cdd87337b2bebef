/*
 * Binds a JSONArray of station or route records to list rows, one JSON object per row. The flag
 * given at construction picks both the row layout and the JSON key shown: no flag shows
 * ENDSTATIONNAME, "sell_stations" shows SELLSTATIONNAME with STATIONEXPLAIN, and "end_region" and
 * "end_stations" show areaName or NAME in a shared one-line layout. Rows reuse recycled views
 * through a tag that holds their TextViews.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTicketStationAdapter extends BaseAdapter {

	/**
	 * 上下文布局
	 */
	private Context context;
	private JSONArray array;
	/**
	 * Set only by the three-argument constructor and never changed afterwards, so one adapter
	 * builds a single kind of row; null selects the hot-route rows.
	 */
	private String flag;
	
	public CoachTicketStationAdapter(Context context, JSONArray array){
		this.context=context;
		this.array=array;
	}
	
	public CoachTicketStationAdapter(Context context, JSONArray array,String flag){
		this.context=context;
		this.array=array;
		this.flag=flag;
	}
	
	/**
	 * Replaces the rows without notifying the list, which redraws only after notifyDataSetChanged
	 * is called.
	 */
	public void setData(JSONArray array){
		this.array=array;
	}
	
	@Override
	public int getCount() {
		return this.array!=null?this.array.length():0;
	}

	@Override
	public Object getItem(int position) {
		// Null comes back both when no array is set and when the entry at position is missing or
		// is not a JSON object.
		try {
			return this.array!=null?this.array.getJSONObject(position):null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if(flag==null){
			Holder holder=null;
			if(view==null){
				view=LayoutInflater.from(context).inflate(R.layout.coach_ticket_hot_route_list_item, null);
				holder=new Holder();
				holder.routeTextView=(TextView)view.findViewById(R.id.ticket_hot_route_item_text);
				view.setTag(holder);
			}else{
				// A recycled view carries the holder stored when it was inflated, and with the
				// flag fixed that holder matches this branch's type.
				holder=(Holder)view.getTag();
			}
			try {
				JSONObject obj=array.getJSONObject(position);
				holder.routeTextView.setText(obj.get("ENDSTATIONNAME").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			if(flag.equals("sell_stations")){
				HolderEx holderEx=null;
				if(view==null){
					view=LayoutInflater.from(context).inflate(R.layout.coach_ticket_start_station_list_item, null);
					holderEx=new HolderEx();
					holderEx.stationTextView=(TextView)view.findViewById(R.id.start_station_list_item_name);
					holderEx.detailTextView=(TextView)view.findViewById(R.id.start_station_list_item_detail);
					view.setTag(holderEx);
				}else{
					holderEx=(HolderEx)view.getTag();
				}
				try {
					JSONObject obj=array.getJSONObject(position);
					holderEx.stationTextView.setText(obj.get("SELLSTATIONNAME").toString());
					holderEx.detailTextView.setText(obj.get("STATIONEXPLAIN").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(flag.equals("end_region")){
				Holder holder=null;
				if(view==null){
					view=LayoutInflater.from(context).inflate(R.layout.coach_ticket_start_station_list_item2, null);
					holder=new Holder();
					holder.routeTextView=(TextView)view.findViewById(R.id.des_station_list_item2_textView);
					view.setTag(holder);
				}else{
					holder=(Holder)view.getTag();
				}
				try {
					JSONObject obj=array.getJSONObject(position);
					holder.routeTextView.setText(obj.get("areaName").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(flag.equals("end_stations")){
				Holder holder=null;
				if(view==null){
					view=LayoutInflater.from(context).inflate(R.layout.coach_ticket_start_station_list_item2, null);
					holder=new Holder();
					holder.routeTextView=(TextView)view.findViewById(R.id.des_station_list_item2_textView);
					view.setTag(holder);
				}else{
					holder=(Holder)view.getTag();
				}
				try {
					JSONObject obj=array.getJSONObject(position);
					holder.routeTextView.setText(obj.get("NAME").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}

	public class Holder{
		TextView routeTextView;
	}
	
	public class HolderEx{
		TextView stationTextView;
		TextView detailTextView;
	}
}
