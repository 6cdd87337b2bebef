/*
 * Lists saved travel history entries as start and end keyword pairs, each with a delete icon. One
 * click listener shared by all rows reads the row's SelfTravelModel from the icon's tag and passes
 * it to the HistoryRecordListener given at construction. The adapter itself never changes the
 * list.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.travelPlanning.HistoryRecordListener;
import com.welvitor.nbt.data.sql.obj.SelfTravelModel;

import java.util.ArrayList;

public class SelfDrivingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SelfTravelModel> data;
	private HistoryRecordListener listener;

	public SelfDrivingAdapter(ArrayList<SelfTravelModel> data, Context context,
			HistoryRecordListener listener) {
		super();
		this.data = data;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Shared by every row, it relies on the tag set in getView to know which entry to delete. The
	 * listener passed in must be non-null by the time a delete is tapped.
	 */
	android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			listener.deleteHistory((SelfTravelModel) v.getTag());
		}
	};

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
		Holder hold = null;
		View view = arg1;
		// The Holder is created and tagged only when a row is inflated, and recycled rows fetch it
		// from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.transfer_history_layout, null);
			hold = new Holder();
			hold.startTextView = (TextView) view
					.findViewById(R.id.transfer_history_listText1);
			hold.endTextView = (TextView) view
					.findViewById(R.id.transfer_history_listText2);
			hold.delButton = (ImageView) view
					.findViewById(R.id.transfer_history_item_del);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}
		// Reads the list directly rather than through getItem. A null entry makes the method
		// return null instead of a row.
		SelfTravelModel infoms = data.get(arg0);
		if (infoms == null) {
			return null;
		}
		hold.startTextView.setText(infoms.getsKey());
		hold.endTextView.setText(infoms.geteKey());
		// The tag is reset on every bind so a recycled row deletes its current entry.
		hold.delButton.setTag(infoms);
		hold.delButton.setOnClickListener(clickListener);
		return view;
	}

	private class Holder {
		TextView startTextView, endTextView;
		ImageView delButton;
	}

}
