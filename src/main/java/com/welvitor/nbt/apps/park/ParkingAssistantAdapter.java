/*
 * Adapter for a send-history list. Each item is a map whose "msg" and "sendDate" values are shown
 * in the platform's two-line row.
 */
package com.welvitor.nbt.apps.park;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 停车助手发送历史：每行为发送的短信内容（车牌号加车型）和发送时间
 */
public class ParkingAssistantAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items;

	public ParkingAssistantAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Only replaces the reference; the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any history is
		// loaded.
		return items != null ? items.size() : 0;
	}

	@Override
	public Map<String, String> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Map<String, String> item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.get("msg"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.get("sendDate"));
		return convertView;
	}
}
