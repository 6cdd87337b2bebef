package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.EndRegionInfo;

import java.util.ArrayList;

/**
 * Lists the destination regions (areas) reachable from the chosen sell station.
 */
public class EndRegionAdapter extends BaseAdapter{
	private Context							context;
	private ArrayList<EndRegionInfo> 			data;

	public EndRegionAdapter(Context context, ArrayList<EndRegionInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the list and redraws; null shows no rows.
	 */
	public void setData(ArrayList<EndRegionInfo> data) {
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
		Holder holder = null;
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.coach_ticket_start_station_list_item2, null);
			holder = new Holder();
			holder.nameTextView = (TextView) arg1.findViewById(R.id.des_station_list_item2_textView);
			arg1.setTag(holder);
		}else {
			holder = (Holder) arg1.getTag();
		}

		EndRegionInfo obj = (EndRegionInfo) this.getItem(arg0);

		holder.nameTextView.setText(obj.getareaName());

		return arg1;
	}

	public class Holder {
		TextView nameTextView;
	}
}
