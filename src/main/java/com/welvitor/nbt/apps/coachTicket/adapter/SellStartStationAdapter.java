/*
 * Lists sell stations, showing each station's name and, when there is one, an explanatory line
 * under it. The explanation view is hidden or shown on every bind, so recycled rows never keep the
 * previous station's visibility.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.SellStationInfo;
import com.welvitor.nbt.common.CommonMothed;

import java.util.ArrayList;

public class SellStartStationAdapter extends BaseAdapter{
	private Context							context;
	private ArrayList<SellStationInfo> 		data;

	public SellStartStationAdapter(Context context, ArrayList<SellStationInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Swaps the list and triggers a redraw in one call.
	 */
	public void setData(ArrayList<SellStationInfo> data) {
		this.data = data;
		this.notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		HolderEx holder = null;
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.coach_ticket_start_station_list_item, null);
			holder = new HolderEx();
			holder.stationTextView = (TextView) arg1.findViewById(R.id.start_station_list_item_name);
			holder.detailTextView = (TextView) arg1.findViewById(R.id.start_station_list_item_detail);
			arg1.setTag(holder);
		}else {
			holder = (HolderEx) arg1.getTag();
		}

		SellStationInfo obj = (SellStationInfo) this.getItem(arg0);

		holder.stationTextView.setText(obj.getSELLSTATIONNAME());
		// The detail line is hidden when STATIONEXPLAIN is null or when
		// CommonMothed.matchesNullString maps it to an empty string. Otherwise it is shown with
		// the raw STATIONEXPLAIN text.
		if(obj.getSTATIONEXPLAIN() == null || "".equals(CommonMothed.matchesNullString(obj.getSTATIONEXPLAIN()))) {
			holder.detailTextView.setVisibility(View.GONE);
		}else {
			holder.detailTextView.setVisibility(View.VISIBLE);
			holder.detailTextView.setText(obj.getSTATIONEXPLAIN());
		}

		return arg1;
	}

	/**
	 * Caches the name and detail views for one recycled row.
	 */
	public class HolderEx {
		TextView stationTextView;
		TextView detailTextView;
	}
}
