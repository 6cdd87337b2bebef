package com.welvitor.nbt.apps.trafficeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 交通眼新闻列表：每行显示新闻标题(TITLE)和发布日期(RELEASE_DATE)
 */
public class ListViewAdapter extends BaseAdapter {

	private ArrayList<JSONObject> mData;
	private Context mContext;

	public ListViewAdapter(ArrayList<JSONObject> data, Context context) {
		this.mData = data;
		this.mContext = context;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(ArrayList<JSONObject> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trafficeye_news_list_item, parent, false);
		}
		JSONObject obj = mData.get(position);
		((TextView) convertView.findViewById(R.id.trafficeye_news_item_title)).setText(obj.optString("TITLE"));
		((TextView) convertView.findViewById(R.id.trafficeye_news_item_date)).setText(obj.optString("RELEASE_DATE"));
		return convertView;
	}
}
