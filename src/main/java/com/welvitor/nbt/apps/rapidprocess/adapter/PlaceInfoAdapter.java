/*
 * Binds claim-point records to list rows showing name, address and phone after label strings from
 * resources. As with the accident adapter, a ViewHolder kept in each row's tag saves the view
 * lookups when a row is reused. getItem returns the record at a position, and getItemId uses that
 * position as the ID.
 */
package com.welvitor.nbt.apps.rapidprocess.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.rapidprocess.obj.MyPlaceInfo;

import java.util.ArrayList;

public class PlaceInfoAdapter extends BaseAdapter {
	private ArrayList<MyPlaceInfo> mData;
	private LayoutInflater mInflater;
	private Resources res;

	public PlaceInfoAdapter(Context context, ArrayList<MyPlaceInfo> data) {
		this.mInflater = LayoutInflater.from(context);
		this.res = context.getResources();
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public MyPlaceInfo getItem(int position) {

		// Returns null only when mData is null; a position out of range throws from ArrayList.get.
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the row ID.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_rapid_process_place_listview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.rapid_process_name);
			holder.place = (TextView) convertView.findViewById(R.id.rapid_process_address);
			holder.phone = (TextView) convertView.findViewById(R.id.rapid_process_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPlaceInfo mp = mData.get(position);

		holder.name.setText(res.getString(R.string.rapid_process_name) +mp.getName());
		holder.place.setText(res.getString(R.string.rapid_process_place) + mp.getAddress());
		// The label is set first, then the number is appended as HTML-parsed, underlined link
		// text, so the label stays plain.
		holder.phone.setText(res.getString(R.string.rapid_process_phone));
		holder.phone.append(Html.fromHtml("<a href=\"#\" ><u>"+ mp.getPhone() + "</u></a>"));
		return convertView;
	}

	/**
	 * Caches the three text views of one row for reuse.
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView place;
		public TextView phone;

	}

}
