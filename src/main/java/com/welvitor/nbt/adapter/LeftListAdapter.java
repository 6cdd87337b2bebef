/*
 * Feeds the left menu. Each row is a map with a drawable id under "img" and a title under "key".
 * The row at index 1 also shows the unread message count when it is above zero. Rows are reused
 * through convertView, and the count view is set on every call, so a reused row never keeps
 * another row's badge.
 */
package com.welvitor.nbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 左侧菜单：每行一个图标（"img"）和标题（"key"）；第 2 行"消息"带未读条数。
 */
public class LeftListAdapter extends BaseAdapter {

	/** 显示未读消息数的行 */
	private static final int MESSAGE_ROW = 1;

	private ArrayList<Map<String, Object>> d;
	private Context context;
	private int messagesCount = 0;

	public LeftListAdapter(ArrayList<Map<String, Object>> d, Context context) {
		this.d = d;
		this.context = context;
	}

	public void setD(ArrayList<Map<String, Object>> d) {
		this.d = d;
	}

	public int getMessagesCount() {
		return messagesCount;
	}

	/**
	 * Only stores the value; the badge changes on the next getView, so the caller must refresh the
	 * list, for example with notifyDataSetChanged.
	 */
	public void setMessagesCount(int messagesCount) {
		this.messagesCount = messagesCount;
	}

	@Override
	public int getCount() {
		return d != null ? d.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return d.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_list_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.left_list_itemimg);
		TextView text = (TextView) convertView.findViewById(R.id.left_list_itemtext);
		TextView count = (TextView) convertView.findViewById(R.id.left_list_itemcount);

		Map<String, Object> item = d.get(position);
		// "img" must hold an Integer resource id; a missing value fails when it is unboxed to int.
		img.setImageResource((Integer) item.get("img"));
		text.setText((String) item.get("key"));
		if (position == MESSAGE_ROW && messagesCount > 0) {
			count.setText(String.valueOf(messagesCount));
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
		return convertView;
	}
}
