/*
 * Fills each news row from a JSONObject through TextRowAdapter; the title and release date views
 * are bound in the order their ids are passed to the constructor.
 */
package com.welvitor.nbt.apps.trafficeye.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 交通眼新闻列表：每行显示新闻标题(TITLE)和发布日期(RELEASE_DATE)
 */
public class ListViewAdapter extends TextRowAdapter<JSONObject> {

	public ListViewAdapter(ArrayList<JSONObject> data, Context context) {
		super(context, data, R.layout.trafficeye_news_list_item,
				R.id.trafficeye_news_item_title, R.id.trafficeye_news_item_date);
	}

	/**
	 * 刷新数据
	 */
	public void refresh(ArrayList<JSONObject> data) {
		setData(data);
	}

	@Override
	protected void showItem(JSONObject obj, TextView[] views) {
		// optString returns an empty string for a missing key, so a row with an absent field shows
		// blank text instead of failing.
		views[0].setText(obj.optString("TITLE"));
		views[1].setText(obj.optString("RELEASE_DATE"));
	}
}
