/*
 * Feeds a list where each row is one BuslineInfo: its line and station names plus up to two
 * direction panels, right and left. A panel is shown only when that direction's detail is present,
 * and it gives the stops and minutes left and the start–end names. Tapping a panel builds a
 * BusQueryLiveInfo from the row and the panel's detail. It stores that object in IntentObj and
 * starts BusQuery_LiveBus, which gets the data from there, not from the intent.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.apps.bus.obj.BuslineDetailInfo;
import com.welvitor.nbt.apps.bus.obj.BuslineInfo;
import com.welvitor.nbt.apps.taxi.view.MarqueeText;
import com.welvitor.nbt.obj.IntentObj;

import java.util.ArrayList;

public class BusQueryDetailLineAdapter extends BaseAdapter {
	/** 内容区界面组件 */
	private LayoutInflater mInflater;
	/** 保存每行组件显示内容 */
	private ArrayList<BuslineInfo> mData;
	/**
	 * Used for the no-data string and to start the live-bus activity from a click.
	 */
	private Context context;

	/** 内容区界面组件 end */

	/**
	 * 每条内容区域的组件定义
	 * 
	 */
	public final class ViewHolder {
		public TextView linename;
		public TextView stationname;
		
		public LinearLayout arriveRight;
		public TextView arriveRightTime;
		public MarqueeText arriveRightStationName;
		
		public LinearLayout arriveLeft;

		public TextView arriveLeftTime;
		public MarqueeText arriveLeftStationName;
	}

	public BusQueryDetailLineAdapter(Context context,
			ArrayList<BuslineInfo> mData) {
		
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.context = context;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return mData.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		// No item or id lookup is offered; callers read rows from the list they passed in.
		return null;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView. Panels are only ever switched to
		// visible here, so a recycled row could keep a panel and click listener from another line;
		// a fresh view starts from the layout's own visibility.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.busquery_line_detail_list_item,
				null);

		holder.linename = (TextView) convertView
				.findViewById(R.id.busquery_line_detail_name);
		holder.stationname = (TextView) convertView
				.findViewById(R.id.busquery_line_detail_station_name);
		
		holder.arriveRight = (LinearLayout) convertView
				.findViewById(R.id.busquery_line_detail_arrive_right_ll);
		holder.arriveRightTime = (TextView) convertView
				.findViewById(R.id.busquery_line_detail_arrive_right_time);
		holder.arriveRightStationName = (MarqueeText) convertView
				.findViewById(R.id.busquery_line_right_tv_stationname);
		
		holder.arriveLeft = (LinearLayout) convertView
				.findViewById(R.id.busquery_line_detail_arrive_left_ll);
		holder.arriveLeftTime = (TextView) convertView
				.findViewById(R.id.busquery_line_detail_arrive_left_time);
		holder.arriveLeftStationName = (MarqueeText) convertView
				.findViewById(R.id.busquery_line_left_tv_stationname);

		// Final so the click listeners below can capture the row.
		final BuslineInfo temp = mData.get(position);

		holder.linename.setText(temp.getLineName());
		holder.stationname.setText(temp.getStationName());
		
		if (temp.getRightInfo() != null) {
			
			final BuslineDetailInfo tempinfo = temp.getRightInfo();
			holder.arriveRight.setVisibility(View.VISIBLE);
			// A duration of -1 marks no live bus. Otherwise, for example, 3 stops and 5 minutes
			// fill the template with 3 and 5.
			if (tempinfo.getDurTime() != -1) {
				holder.arriveRightTime.setText("剩余" + tempinfo.getStation()
						+ "站," + "约" + tempinfo.getDurTime() + "分钟后到站");
			}else {
				holder.arriveRightTime.setText(context.getString(R.string.no_bus_data));
			}
			holder.arriveRightStationName.setText(tempinfo.getStartName() + "—"
					+ tempinfo.getEndName());
			holder.arriveRight.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// getFlagsx must hold a decimal integer string, or Integer.parseInt throws
					// NumberFormatException when the panel is tapped.
					BusQueryLiveInfo bus = new BusQueryLiveInfo("", ""
							, temp.getStationName()
							, tempinfo.getStartName()
							, tempinfo.getEndName(), "l2"
							, tempinfo.getStrank()
							, 0, 0
							, Integer.parseInt(tempinfo.getFlagsx()));
					bus.setmLineName(temp.getLineName());

					// Set before startActivity so the new screen finds this object when it starts.
					IntentObj.setIntentBusLiveInfo(bus);
					Intent intent = new Intent(context, BusQuery_LiveBus.class);

					context.startActivity(intent);
				}
			});
		}

		// Mirrors the right panel with the left direction's detail.
		if (temp.getLeftInfo() != null) {
			
			final BuslineDetailInfo tempinfo = temp.getLeftInfo();
			holder.arriveLeft.setVisibility(View.VISIBLE);
			if (tempinfo.getDurTime() != -1) {
				holder.arriveLeftTime.setText("剩余" + tempinfo.getStation()
						+ "站," + "约" + tempinfo.getDurTime() + "分钟后到站");
			}else {
				holder.arriveLeftTime.setText(context.getString(R.string.no_bus_data));
			}
			holder.arriveLeftStationName.setText(tempinfo.getStartName() + "—"
					+ tempinfo.getEndName());

			holder.arriveLeft.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					BusQueryLiveInfo bus = new BusQueryLiveInfo("", ""
							, temp.getStationName()
							, tempinfo.getStartName()
							, tempinfo.getEndName(), "l2"
							, tempinfo.getStrank()
							, 0, 0
							, Integer.parseInt(tempinfo.getFlagsx()));
					bus.setmLineName(temp.getLineName());

					IntentObj.setIntentBusLiveInfo(bus);
					Intent intent = new Intent(context, BusQuery_LiveBus.class);

					context.startActivity(intent);

				}

			});
		}

		return convertView;
	}
}
