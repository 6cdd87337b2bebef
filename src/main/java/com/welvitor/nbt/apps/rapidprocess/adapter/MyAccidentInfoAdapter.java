/*
 * Binds a list of accident records to list rows, each row showing ID, time, place and result after
 * a label string from resources. Rows are reused: a ViewHolder stored as the view's tag keeps the
 * four TextViews, so the lookups run only when a row is first inflated.
 */
package com.welvitor.nbt.apps.rapidprocess.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.rapidprocess.obj.MyAccidentInfo;

import java.util.ArrayList;

public class MyAccidentInfoAdapter extends BaseAdapter {
	private ArrayList<MyAccidentInfo> mData;
	private LayoutInflater mInflater;
	private Resources res;

	public MyAccidentInfoAdapter(Context context, ArrayList<MyAccidentInfo> data) {
		this.mInflater = LayoutInflater.from(context);
		this.res = context.getResources();
		// The list is kept by reference, so changes to it appear once the list view refreshes.
		this.mData = data;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse; inflate one and cache its text views
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_rapid_process_listview_item, null);
			holder.id = (TextView) convertView.findViewById(R.id.rapid_process_id);
			holder.time = (TextView) convertView.findViewById(R.id.rapid_process_time);
			holder.place = (TextView) convertView.findViewById(R.id.rapid_process_place);
			holder.result = (TextView) convertView.findViewById(R.id.rapid_process_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// position must be in 0 to size-1, matching the count reported by getCount.
		MyAccidentInfo ma = mData.get(position);

		holder.id.setText(res.getString(R.string.rapid_process_id)+ ma.getAccidentID());
		holder.time.setText(res.getString(R.string.rapid_process_time) +ma.getAccidentTime());
		holder.place.setText(res.getString(R.string.rapid_process_place) + ma.getAccidentPlace());
		holder.result.setText(res.getString(R.string.rapid_process_result) +ma.getAccidentResult());
		return convertView;
	}

	/**
	 * Holds one row's views; it is attached as the row's tag so a reused row skips findViewById.
	 */
	public final class ViewHolder {
		public TextView id;
		public TextView time;
	    public TextView place;
	    public TextView result;
	}
}
