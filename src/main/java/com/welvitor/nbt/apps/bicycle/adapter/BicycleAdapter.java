/*
 * Feeds a list view one row per BicycleObj, showing its title and address in the park_list_item
 * layout. The constructor keeps the given list by reference, so later changes to that list show
 * once the view refreshes. A null list counts as empty, and getItem then returns null.
 */
package com.welvitor.nbt.apps.bicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.BicycleObj;

import java.util.ArrayList;

public class BicycleAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<BicycleObj> bicycleDataList = null;

	public BicycleAdapter(Context context, ArrayList<BicycleObj> data) {
		super();
		this.context = context;
		this.bicycleDataList = data;

	}

	@Override
	public int getCount() {
		int count = 0;

		if (bicycleDataList != null) {
			count = bicycleDataList.size();
		}

		return count;
	}

	@Override
	public Object getItem(int arg0) {
		Object obj = null;

		if (bicycleDataList != null) {
			obj = bicycleDataList.get(arg0);
		}

		return obj;
	}

	@Override
	public long getItemId(int arg0) {

		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		View view = arg1;
		Holder holder = null;
		// A null convertView means there is no row to recycle. Inflate one and store its two text
		// views in a Holder tag. Otherwise reuse the Holder already on the recycled view, so
		// findViewById runs once per row view rather than once per bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.park_list_item, null);
			holder = new Holder();
			holder.nameTextView = (TextView) view
					.findViewById(R.id.parkName2);
			holder.addressTextView = (TextView) view
					.findViewById(R.id.parkAddress);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();

		}
		BicycleObj item = (BicycleObj) getItem(arg0);

		holder.nameTextView.setText(item.gettitle());

		holder.addressTextView.setText(item.getaddress());

		return view;
	}

	/**
	 * Caches a row's two text views so recycled rows skip the lookups.
	 */
	public class Holder {
		TextView nameTextView;
		TextView addressTextView;

	}

}
