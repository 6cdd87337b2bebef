/*
 * Shows driving route plans from a map search result in an expandable list. Each route line is one
 * group header with its duration and distance. Its single child lists the numbered turn-by-turn
 * instructions between the start and end labels given at construction. Drawing a group in expanded
 * state records its position, which getPlanIndex returns. Each header's navigate view carries its
 * route line, so taps reach the IDrivingRouteNaviListener through onClick.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.travelPlanning.IDrivingRouteNaviListener;

import java.text.DecimalFormat;

public class DrivingPlanAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {

	private Context context;
	private DrivingRouteResult data;
	private String start = null;
	private String end = null;
	private IDrivingRouteNaviListener naviListener;
	/**
	 * Formats kilometre values with one decimal place, so 2500 metres shows as 2.5.
	 */
	private DecimalFormat df2;

	public DrivingPlanAdapter(Context context, DrivingRouteResult data,
			String start, String end, IDrivingRouteNaviListener l) {
		super();
		this.context = context;
		this.data = data;
		df2 = new DecimalFormat("#.0");
		this.start = start;
		this.end = end;
		naviListener = l;
	}

	/**
	 * Position of the group last drawn in expanded state. Only getGroupView sets it, so it stays 0
	 * until an expanded header has been drawn.
	 */
	private int num = 0;

	public DrivingRouteResult getPlan() {
		return data == null ? null : data;
	}

	public int getPlanIndex() {
		return num;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the whole route line of its group. childPosition is ignored because each
		// group has exactly one child.
		if (data != null && data.getRouteLines() != null
				&& !data.getRouteLines().isEmpty()) {
			return data.getRouteLines().get(groupPosition);
		}
		return null;
	}

	@Override
	// Child 的 ID
	public long getChildId(int groupPosition, int childPosition) {
		// Packs group and child into one id, so group 2, child 0 gives 20.
		return groupPosition * 10 + childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView != null) {
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.driving_route_plan_child_view, null);
		}

		DrivingRouteLine schemeInfo = (DrivingRouteLine) getChild(
				groupPosition, childPosition);

		LinearLayout drivingRouteLayout = (LinearLayout) convertView
				.findViewById(R.id.driving_route_linearLayout);
		// Recycled child views still hold the previous plan's rows, so they are cleared before the
		// start, step and end rows are added again.
		drivingRouteLayout.removeAllViews();

		View view1 = LayoutInflater.from(context).inflate(
				R.layout.plan_detail_1, null);
		TextView planDetailTextView = (TextView) view1
				.findViewById(R.id.siteInfo);
		planDetailTextView.setText(start);
		TextView textView = (TextView) view1
				.findViewById(R.id.planDetailTextView);
		textView.setBackgroundResource(R.drawable.icon_bus_010);
		textView.setText(context.getString(R.string.start_point));
		drivingRouteLayout.addView(view1);

		// This local counter only numbers the steps from 1 and leaves the num field untouched.
		int num = 0;
		for (DrivingRouteLine.DrivingStep step : schemeInfo.getAllStep()) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.plan_detail_3, null);
			TextView drivingStepsInfo = (TextView) view
					.findViewById(R.id.driving_steps_Info);
			drivingStepsInfo.setText(String.valueOf(num + 1) + ") "
					+ step.getInstructions());
			drivingRouteLayout.addView(view);
			num++;
		}

		View view3 = LayoutInflater.from(context).inflate(
				R.layout.plan_detail_1, null);
		TextView textView3 = (TextView) view3.findViewById(R.id.siteInfo);
		textView3.setText(end);
		TextView textView2 = (TextView) view3
				.findViewById(R.id.planDetailTextView);
		textView2.setBackgroundResource(R.drawable.icon_bus_011);
		textView2.setText(context.getString(R.string.end_point));
		drivingRouteLayout.addView(view3);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (data != null && data.getRouteLines() != null
				&& !data.getRouteLines().isEmpty()) {
			return data.getRouteLines().get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {

		// Returns zero groups when the result or its route list is null or empty.
		return data != null && data.getRouteLines() != null
				&& !data.getRouteLines().isEmpty() ? data.getRouteLines()
				.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.driving_route_plan_group_view, null);
		}

		TextView schemeNumber = (TextView) view
				.findViewById(R.id.driving_route_plan_group_count);
		schemeNumber.setText("方案" + String.valueOf(groupPosition + 1));
		TextView schemeInfo = (TextView) view
				.findViewById(R.id.driving_route_plan_group_title);

		DrivingRouteLine schemeData = (DrivingRouteLine) getGroup(groupPosition);

		// Distances over 1 km show in kilometres with the bus_custom_hint29_str suffix, so 2500
		// gives 2.5. Other distances show raw metres with the comprehensive_travel_title2 suffix.
		// Exactly 1000 gives 1.0, which is not over 1.0, so it shows as 1000.
		if ((schemeData.getDistance() / 1000.0) > 1.0) {
			schemeInfo.setText(durationConvert(schemeData.getDuration())
					+ " , "
					+ df2.format(Double.valueOf(schemeData.getDistance())
							/ 1000)
					+ context.getString(R.string.bus_custom_hint29_str));
		} else {
			schemeInfo.setText(durationConvert(schemeData.getDuration())
					+ " , " + schemeData.getDistance()
					+ context.getString(R.string.comprehensive_travel_title2));
		}
		ImageView groupCheckImage = (ImageView) view
				.findViewById(R.id.driving_route_plan_imageView);

		// Expanded headers are tinted and show an up arrow, and their position becomes the plan
		// index.
		if (isExpanded) {
			this.num = groupPosition;
			view.setBackgroundColor(Color.parseColor("#e3f0ff"));
			groupCheckImage.setBackgroundResource(R.drawable.arrow_up);
		} else {
			view.setBackgroundResource(R.color.white);
			groupCheckImage.setBackgroundResource(R.drawable.icon_bus_009);
		}

		TextView naviTextView = (TextView) view.findViewById(R.id.navigate_tv);
		// The route line is stored on the view so the adapter's single onClick can tell which plan
		// was tapped.
		naviTextView.setTag(schemeData);
		naviTextView.setOnClickListener(this);

		return view;
	}

	/**
	 * Turns seconds into hour and minute text, dropping leftover seconds. 3725 s gives 62 min,
	 * which is 1 hour and 2 minutes, and 300 s gives 5 minutes. Zero or negative input returns
	 * null.
	 */
	private String durationConvert(int sec) {
		if (sec > 0) {
			int min = sec / 60;
			int hour = min / 60;
			if (hour > 0) {
				min = min % 60;
				return hour + context.getString(R.string.hours) + min
						+ context.getString(R.string.minute);
			} else {
				return min + context.getString(R.string.minute);
			}
		}

		return null;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only views tagged with a route line react, and a missing listener makes the tap do
		// nothing.
		if (v.getTag() != null) {
			DrivingRouteLine schemeInfo = (DrivingRouteLine) v.getTag();
			if (naviListener != null) {
				naviListener.drivingRouteNaviListener(v, schemeInfo);
			}

		}

	}

}
