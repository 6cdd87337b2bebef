/*
 * Lists scenic spots by name and address, reusing a park list row layout. Each bind indents both
 * text views by a left margin of 10 and sets their text colours. Recycled rows therefore get the
 * same styling whatever state they held before.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.TourismInfo;

import java.util.ArrayList;

public class ViewSpotAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TourismInfo> data;

	public ViewSpotAdapter(Context context, ArrayList<TourismInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {

		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {

		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		View view = convertView;
		// The Holder is created and tagged only when a row is inflated, and recycled rows fetch it
		// from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.park_list_item, null);
			hold = new Holder();
			hold.titleTextView = (TextView) view.findViewById(R.id.parkName2);
			hold.addressTextView = (TextView) view
					.findViewById(R.id.parkAddress);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}

		TourismInfo tourismInfo = (TourismInfo) getItem(position);

		// The cast requires both text views to sit directly in a LinearLayout. The margin of 10 is
		// in pixels because layout params take raw pixel values.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hold.titleTextView.getLayoutParams();
		lp.leftMargin = 10;
		hold.titleTextView.setLayoutParams(lp);
		hold.titleTextView.setTextColor(context.getResources().getColor(
				R.color.black));
		hold.titleTextView.setText(tourismInfo.getscenicName());

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) hold.addressTextView
				.getLayoutParams();
		lp2.leftMargin = 10;
		hold.addressTextView.setLayoutParams(lp2);
		// Sets the address in gray, while the title above is set to black.
		hold.addressTextView.setTextColor(context.getResources().getColor(
				R.color.gray));
		hold.addressTextView.setText(tourismInfo.getscenicAddr());
		return view;
	}

	private class Holder {
		private TextView titleTextView;
		private TextView addressTextView;
	}

}
