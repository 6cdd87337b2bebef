package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.HotStationInfo;

import java.util.ArrayList;

/**
 * Shows the destination station of each hot route, one text cell per grid item.
 */
public class HotStationAdapter extends BaseAdapter {
	private LayoutInflater 					inflater;
	private ArrayList<HotStationInfo> 			mData;

	public HotStationAdapter(Context context, ArrayList<HotStationInfo> data) {
		super();
		inflater 							= LayoutInflater.from(context);
		this.mData 							= data;
	}

	@Override
	public int getCount() {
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

		HotStationInfo info = mData.get(paramInt);

		holder.routeTextView.setText(info.getENDSTATIONNAME());

		return v;
	}

	public class Holder {
		TextView routeTextView;
	}
}
