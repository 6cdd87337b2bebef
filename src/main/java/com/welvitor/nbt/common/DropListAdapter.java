/*
 * Feeds a list of maps into a list view, one text row per map. Each map's title entry gives the
 * row text, and whether a pt entry is present decides the text colour. Rows are recycled through a
 * Holder stored in each view's tag.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * @Description: 弹出列表适配器
 *
 */
public class DropListAdapter extends BaseAdapter{
	private ArrayList<Map<String,Object>> data;
	private Context context;
	
	public DropListAdapter(Context context, ArrayList<Map<String,Object>> data){
		this.context=context;
		this.data=data;
	}
	
	/**
	 * Replaces the backing list without refreshing; call notifyDataSetChanged afterwards so the
	 * view shows the new rows.
	 */
	public void addData(ArrayList<Map<String,Object>> data){
		this.data=data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return data!=null?data.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return data!=null?data.get(position):null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_popwindow_list_item, null);
			holder = new Holder();
			holder.textView=(TextView) convertView.findViewById(R.id.travel_popwindow_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Map<String,Object> map=data.get(position);
		// A row with a non-null pt value is drawn black, and any other row is drawn gray.
		if(map.get("pt")!=null){
			holder.textView.setTextColor(Color.BLACK);
		}else{
			holder.textView.setTextColor(Color.GRAY);
		}
		// Every map must contain a title, since toString is called on it directly.
		holder.textView.setText(map.get("title").toString());

		return convertView;
	}
	
	public class Holder{
		TextView textView;
	}
}
