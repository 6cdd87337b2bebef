/*
 * Adapts a list of notices to an expandable list. Each notice is one group showing its title and
 * creation date, and its only child shows the notice content. The list is held by reference and
 * can be replaced through setData.
 */
package com.welvitor.nbt.apps.carline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.WaterPortLineResult.PortLineInfo;

import java.util.ArrayList;

/**
 * 水上巴士公告：每条公告是一组（标题与日期），展开后显示公告内容。
 */
public class WaterBusNoticeAdapter extends BaseExpandableListAdapter {

  private Context context;
  private ArrayList<PortLineInfo> data;

  public WaterBusNoticeAdapter(Context context, ArrayList<PortLineInfo> data) {
    this.context = context;
    // The caller's list is kept by reference; it may be null, which shows no groups.
    this.data = data;
  }

  public void setData(ArrayList<PortLineInfo> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public int getGroupCount() {
    return data == null ? 0 : data.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Every notice has exactly one child, its content.
    return 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return data.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return data.get(groupPosition).getNOTICE_CONTENT();
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Ids are positions and hasStableIds is false, so ids change when the list changes.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    if (convertView == null) {
      // Rows are inflated with no parent view.
      convertView = LayoutInflater.from(context).inflate(R.layout.water_bus_notice_group_item, null);
    }
    PortLineInfo info = data.get(groupPosition);
    ((TextView) convertView.findViewById(R.id.water_notice_title)).setText(info.getNOTICE_TITLE());
    ((TextView) convertView.findViewById(R.id.water_notice_date)).setText(info.getCREATE_DATE());
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.water_bus_notice_child_item, null);
    }
    ((TextView) convertView.findViewById(R.id.water_notice_content))
        .setText(data.get(groupPosition).getNOTICE_CONTENT());
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Content rows cannot be selected, so tapping them does nothing.
    return false;
  }
}
