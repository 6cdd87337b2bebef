/*
 * Fills each road condition row from a JSONObject through TextRowAdapter, binding road name,
 * content and release time.
 */
package com.welvitor.nbt.apps.trafficeye.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 路况播报列表：每行显示道路(ROAD_NAME)、路况内容(CONTENT)和发布时间(RELEASE_DATE)
 */
public class RoadListViewAdapter extends TextRowAdapter<JSONObject> {

	public RoadListViewAdapter(ArrayList<JSONObject> data, Context context) {
		// The three ids map to views[0], views[1] and views[2] in showItem in this order.
		super(context, data, R.layout.trafficeye_road_list_item,
				R.id.trafficeye_road_item_name, R.id.trafficeye_road_item_content, R.id.trafficeye_road_item_date);
	}

	/**
	 * 刷新数据
	 */
	public void refresh(ArrayList<JSONObject> data) {
		setData(data);
	}

	@Override
	protected void showItem(JSONObject obj, TextView[] views) {
		// optString gives an empty string for a missing key, so absent fields show as blank text.
		views[0].setText(obj.optString("ROAD_NAME"));
		views[1].setText(obj.optString("CONTENT"));
		views[2].setText(obj.optString("RELEASE_DATE"));
	}
}
