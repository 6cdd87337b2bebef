/*
 * Shows saved transfer searches as rows with start text, end text and a delete icon. Each row's
 * map is stored on its delete icon, so the shared clickListener can hand that exact map to
 * BusQuery_Transfer.deleteBusTransferRecord. Removing the record and refreshing the list are left
 * to that fragment.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusQuery_Transfer;

import java.util.ArrayList;
import java.util.Map;

public class BusQueryTransferAdapter extends BaseAdapter
{
	private ArrayList<Map<String,Object>> data;
	private Context context;
	
	private BusQuery_Transfer busQueryFragment;
	
	/**
	 * One listener serves all rows and finds the record to delete only from the tag set in
	 * getView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0) {
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String, Object>) arg0.getTag();
			busQueryFragment.deleteBusTransferRecord(map);
		}
		
	};
	public BusQueryTransferAdapter(ArrayList<Map<String, Object>> data,Context context, BusQuery_Transfer busQueryFragment)
	{
		this.data = data;
		this.context = context;
		this.busQueryFragment = busQueryFragment;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return data!=null?data.get(arg0):null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

			View v = null;
			Holder holder = null;
			if(arg1 == null)
			{
				v = LayoutInflater.from(context).inflate(R.layout.transfer_history_layout, null);
				holder = new Holder();
				holder.startTextView = (TextView)v.findViewById(R.id.transfer_history_listText1);
				holder.endTextView = (TextView)v.findViewById(R.id.transfer_history_listText2);
				holder.delButton = (ImageView)v.findViewById(R.id.transfer_history_item_del);
				
				v.setTag(holder);
			}
			else
				{ 
				v = arg1;
				holder = (Holder)v.getTag();
				}			
			
			Map<String,Object> dataMap = data.get(arg0);
			if(dataMap == null)
			{
				v = null;
			}
			else
			{
				// Expects each map to hold startKey and endKey; if either is missing, toString
				// throws.
				holder.startTextView.setText(dataMap.get("startKey").toString());
				holder.endTextView.setText(dataMap.get("endKey").toString());
				// The tag and the listener are set on every bind because a recycled row may now
				// show a different record.
				holder.delButton.setTag(dataMap);
				holder.delButton.setOnClickListener(clickListener);
			}
		
		return v;
	}

	private class Holder
	{
		TextView startTextView;
		TextView endTextView;
		ImageView delButton;
	}
}
