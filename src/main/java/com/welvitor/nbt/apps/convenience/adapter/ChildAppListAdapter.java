/*
 * Fills a list with child categories. Each row is a map whose "name" and "img" values are string
 * and drawable resource ids, shown as a label with its icon drawn above the text. Row views are
 * recycled, with a Holder kept in the view tag.
 */
package com.welvitor.nbt.apps.convenience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.Map;

public class ChildAppListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Map<String, Object>> data;

	public ChildAppListAdapter(Context context, ArrayList<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when there is no recycled view to reuse.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.child_app_list_item, null);
			
			holder = new Holder();
			holder.childAppTextView = (TextView)view.findViewById(R.id.child_app_text_name);
			
			view.setTag(holder);
		} else {
			holder = (Holder)view.getTag();
		}
		
		// The value is turned into text and parsed back with Integer.valueOf, so both Integer and
		// numeric String values work as resource ids.
		holder.childAppTextView.setText(context.getResources().getString(Integer.valueOf(data.get(position).get("name").toString())));
		// The drawable is passed in the top position, so the icon sits above the label.
		holder.childAppTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(Integer.valueOf(data.get(position).get("img").toString())), null, null);
		
		return view;
	}
	
	public class Holder {
		TextView childAppTextView;
	}

}
