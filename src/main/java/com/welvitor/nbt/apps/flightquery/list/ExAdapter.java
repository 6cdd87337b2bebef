/*
 * Feeds an expandable list in which each group row shows a flight's name and owner, and each child
 * row shows that flight's schedule details. Group and child data arrive as lists of maps, and the
 * two tag strings select which map entry holds the FlightInfo. childData is indexed first by group
 * position and then by child position, so its outer list must line up one-to-one with groupData.
 * Views are reused through convertView and inflated only when none is given.
 */
package com.welvitor.nbt.apps.flightquery.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.flightquery.obj.FlightInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可收缩的ListView适配器
 */
public class ExAdapter extends BaseExpandableListAdapter {
	/**
	 * Context used both to get the layout inflater and to read the label strings prefixed to each
	 * child field.
	 */
	Context exlistview;
	ArrayList<HashMap<String, FlightInfo>> groupData;
	ArrayList<ArrayList<HashMap<String, FlightInfo>>> childData;
	/**
	 * Key under which every groupData map stores its FlightInfo; a map without this key makes
	 * getGroup return null.
	 */
	private String GROUP_TAG;
	/**
	 * Key under which every childData map stores its FlightInfo, used by both getChildView and
	 * getChild.
	 */
	private String CHILD_TAG;

	public ExAdapter(Context elv, ArrayList<HashMap<String, FlightInfo>> groupData,
			ArrayList<ArrayList<HashMap<String, FlightInfo>>> childData, String GROUP_TAG, String CHILD_TAG) {
		exlistview = elv;
		this.groupData = groupData;
		this.childData = childData;
		this.GROUP_TAG = GROUP_TAG;
		this.CHILD_TAG = CHILD_TAG;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row already has the member_listview layout, so only a null convertView needs
		// inflating; the text is then overwritten for the new position.
		if (view == null) {
			view = ((LayoutInflater) exlistview.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.member_listview, null);
		}
		TextView name = (TextView) view.findViewById(R.id.content_name);
		// Reads the same map entry that getGroup exposes to the list, so the row and the group
		// object always agree.
		FlightInfo f = getGroup(groupPosition);
		name.setText(f.getName());

		TextView owner = (TextView) view.findViewById(R.id.content_owner);
		owner.setText(f.getOwner());

		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public FlightInfo getGroup(int groupPosition) {
		return (FlightInfo) groupData.get(groupPosition).get(GROUP_TAG);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ((LayoutInflater) exlistview.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.member_childitem, null);
		}

		// Two-level lookup: for example, groupPosition 1 and childPosition 0 read the first map of
		// the second inner list, then its CHILD_TAG entry.
		FlightInfo fi = (FlightInfo) (childData.get(groupPosition).get(childPosition).get(CHILD_TAG));

		// 出发/到达城市
		TextView start = (TextView) view.findViewById(R.id.child_start);
		// 计划时间
		TextView plan = (TextView) view.findViewById(R.id.child_plan);
		// 预计时间
		TextView predict = (TextView) view.findViewById(R.id.child_predict);

		// isOut only switches the label strings (start versus end, out versus in); the same start,
		// plan and predict getters supply the values in both branches.
		if (fi.isOut()) {// 出去
			start.setText(exlistview.getResources().getString(R.string.flightqueryinfo_start) + fi.getStart());
			plan.setText(exlistview.getResources().getString(R.string.flightqueryinfo_plan_out) + fi.getPlantoback());
			predict.setText(exlistview.getResources().getString(R.string.flightqueryinfo_predict_out)
					+ fi.getPredicttoback());
		} else {// 回来
			start.setText(exlistview.getResources().getString(R.string.flightqueryinfo_end) + fi.getStart());
			plan.setText(exlistview.getResources().getString(R.string.flightqueryinfo_plan_in) + fi.getPlantoback());
			predict
					.setText(exlistview.getResources().getString(R.string.flightqueryinfo_predict_in)
							+ fi.getPredicttoback());
		}
		// 备注
		TextView comment = (TextView) view.findViewById(R.id.child_comment);
		// Each field is shown as a resource label followed by the raw value; string concatenation
		// turns a null value into the text "null".
		comment.setText(exlistview.getResources().getString(R.string.flightqueryinfo_comment) + fi.getComment());

		// 原因
		TextView reason = (TextView) view.findViewById(R.id.child_reason);
		reason.setText(exlistview.getResources().getString(R.string.flightqueryinfo_reason) + fi.getReason());

		// 经停
		TextView halfway = (TextView) view.findViewById(R.id.child_halfway);
		halfway.setText(exlistview.getResources().getString(R.string.flightqueryinfo_halfway) + fi.getHalfway());

		// 状态
		TextView state = (TextView) view.findViewById(R.id.child_state);
		state.setText(exlistview.getResources().getString(R.string.flightqueryinfo_state) + fi.getmState());

		view.setClickable(false);
		return view;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position within its group, so the first child of every group has id
		// 0.
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getGroup, this returns the child FlightInfo's string form rather than the object
		// itself.
		return childData.get(groupPosition).get(childPosition).get(CHILD_TAG).toString();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs an inner list for every group position; childData.get throws
		// IndexOutOfBoundsException if it has fewer entries than groupData.
		return childData.get(groupPosition).size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
