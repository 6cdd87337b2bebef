/*
 * Shows a list of ParkObj entries as rows, each with the park's title and address, inflated from
 * park_list_item. Rows use the view-holder pattern: the two TextViews are looked up once per
 * inflated row and kept in its tag. getCount and getItem treat a null list as empty.
 */
package com.welvitor.nbt.apps.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.ParkObj;

import java.util.ArrayList;

public class ParkAdapter extends BaseAdapter{
	
	private Context context = null;
	
	private ArrayList<ParkObj> parkDataList = null;
	
	public ParkAdapter(Context context,ArrayList<ParkObj> parkDataList){
		this.context = context;
		this.parkDataList  = parkDataList;
		
	}

	@Override
	public int getCount() {
		// With a null list this returns 0, so the list never asks getView for a row.
		return parkDataList != null ? parkDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return parkDataList!= null? parkDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when there is no recycled view. A recycled view already
		// carries its Holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.park_list_item, null);
			
			holder = new Holder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.parkName2);
			holder.addressTextView = (TextView) convertView.findViewById(R.id.parkAddress);
			// Keeps the holder on the row so later recycles skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// This cast is non-null for any position below getCount when the list holds no null
		// entries.
		ParkObj parkObj = (ParkObj) getItem(position);
		holder.nameTextView.setText(parkObj.getTitle());
		holder.addressTextView.setText(parkObj.getAddress());
		return convertView;
	}
	
	
	public class Holder {
		TextView nameTextView;
		TextView addressTextView;
	}
}
