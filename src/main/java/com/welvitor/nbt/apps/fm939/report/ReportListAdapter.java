/*
 * Renders each JSON road report as a row with road name, description, date, an optional picture
 * and a collect button. refresh swaps in a new array and notifies the list. Each collect button
 * carries its row's JSONObject as a tag, so a click handler can read the report that row currently
 * shows, even after the row view has been reused for another position.
 */
package com.welvitor.nbt.apps.fm939.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 939官方路况列表：道路、路况描述、时间、图片，以及收藏按钮
 * （按钮的tag为该条路况，点击由页面的roadCollectionHandler处理）
 */
public class ReportListAdapter extends BaseAdapter {

	private Activity activity;
	private JSONArray data;

	public ReportListAdapter(Activity activity, JSONArray data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(JSONArray data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, and the list only asks getView for positions below this
		// count.
		return data != null ? data.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows keep no holder, so each bind runs findViewById on the reused view.
			convertView = LayoutInflater.from(activity).inflate(R.layout.fm939_official_report_item, parent, false);
		}
		JSONObject node = data.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.fm939_official_report_road)).setText(node.optString("ROAD_NAME"));
		((TextView) convertView.findViewById(R.id.fm939_official_report_detail)).setText(node.optString("DESCRIPTION"));
		((TextView) convertView.findViewById(R.id.fm939_official_report_date)).setText(node.optString("CREATE_DATE"));
		ImageView image = (ImageView) convertView.findViewById(R.id.fm939_official_report_img);
		String picPath = node.optString("PATH_SMALL");
		// optString returns an empty string for a missing PATH_SMALL, so rows without a picture
		// hide the image view, and a reused row that showed one is hidden again here.
		if (picPath.length() != 0) {
			image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(picPath, image);
		} else {
			image.setVisibility(View.GONE);
		}
		TextView collect = (TextView) convertView.findViewById(R.id.fm939_official_report_collect);
		// Set again on every bind, so a recycled row's button always refers to the report
		// currently shown.
		collect.setTag(node);
		collect.setCompoundDrawablesWithIntrinsicBounds(
				node.optInt("SaveFlag", -1) == -1 ? R.drawable.icon_fm939_023 : R.drawable.icon_fm939_022, 0, 0, 0);
		return convertView;
	}
}
