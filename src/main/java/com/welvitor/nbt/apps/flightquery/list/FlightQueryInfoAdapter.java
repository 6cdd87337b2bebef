/*
 * Shows a flat list of FlightQueryScheduleInfo entries, one row per flight with its name,
 * departure and arrival times, and airports. The backing list can be replaced through refreshData,
 * which triggers a redraw, and a null list is treated as empty. For each field, getView prefers
 * the upper-case getter and falls back to a second getter when that value is null. A ViewHolder
 * stored in each row's tag caches the five TextView lookups.
 */
package com.welvitor.nbt.apps.flightquery.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.FlightQueryScheduleInfo;

import java.util.ArrayList;

/**
 * 航班信息列表适配器
 */
public class FlightQueryInfoAdapter extends BaseAdapter {

	/** 布局加载器 */
	private LayoutInflater mInflater;

	/** 航班信息（FlightQueryScheduleInfo）集合 */
	private ArrayList<FlightQueryScheduleInfo> mData;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 *            航班信息（FlightQueryScheduleInfo）集合
	 */
	public FlightQueryInfoAdapter(Context context, ArrayList<FlightQueryScheduleInfo> data) {
		// The inflater is fetched once here and reused for every new row in getView.
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * 刷新listview内容
	 * 
	 * @param data
	 *            航班信息（FlightQueryScheduleInfo）集合
	 */
	public void refreshData(ArrayList<FlightQueryScheduleInfo> data) {
		// Keeps the given list itself, so later edits to that list only show after another
		// notifyDataSetChanged.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return (mData != null) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; getView handles a null item by blanking the row.
		return (mData != null) ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A holder is created only when a row is inflated and is kept in its tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// 初始化布局
			convertView = mInflater.inflate(R.layout.flightquery_info_list_item, null);
			// 航班名称
			holder.name = (TextView) convertView.findViewById(R.id.flightquery_flight_name);
			// 起飞时间
			holder.departTime = (TextView) convertView.findViewById(R.id.flightquery_take_off_time);
			// 到达时间
			holder.arriveTime = (TextView) convertView.findViewById(R.id.flightquery_arrive_time);
			// 起飞机场名称
			holder.departAirport = (TextView) convertView.findViewById(R.id.flightquery_depart_airport_name);
			// 到达机场名称
			holder.arriveAirport = (TextView) convertView.findViewById(R.id.flightquery_arrive_airport_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示数据
		FlightQueryScheduleInfo obj = (FlightQueryScheduleInfo) getItem(position);
		// Clearing all five fields is needed because a recycled row still holds the previous
		// flight's text.
		if (obj != null) {
			// Each field follows the same fallback: if getAIRLINE_NAME is null, the name becomes
			// getairlineName plus getfightId instead of getAIRLINE_NAME plus getFLIGHT.
			if (obj.getAIRLINE_NAME() != null)
				holder.name.setText(obj.getAIRLINE_NAME() + obj.getFLIGHT()); // 航班名称（航空公司名+航班号）
			else
				holder.name.setText(obj.getairlineName() + obj.getfightId()); // 航班名称（航空公司名+航班号）
			if (obj.getTAKE_OFF_TIME() != null)
				holder.departTime.setText(obj.getTAKE_OFF_TIME()); // 起飞时间
			else
				holder.departTime.setText(obj.getstartTime());
			if (obj.getARRIVE_TIME() != null)
				holder.arriveTime.setText(obj.getARRIVE_TIME()); // 到达时间
			else
				holder.arriveTime.setText(obj.getendTime());
			if (obj.getDEPART_AIRPORT_NAME() != null)
				holder.departAirport.setText(obj.getDEPART_AIRPORT_NAME()); // 起飞机场名称
			else
				holder.departAirport.setText(obj.getstartPlace());
			if (obj.getARRIVE_AIRPORT_NAME() != null)
				holder.arriveAirport.setText(obj.getARRIVE_AIRPORT_NAME()); // 到达机场名称
			else
				holder.arriveAirport.setText(obj.getendPlace());
		} else {
			holder.name.setText("");
			holder.departTime.setText("");
			holder.arriveTime.setText("");
			holder.departAirport.setText("");
			holder.arriveAirport.setText("");
		}

		return convertView;
	}

	/**
	 * ListView<ListViewCell>填充中的组件的视图对象
	 */
	public final class ViewHolder {
		/** 航班名称 */
		public TextView name;

		/** 起飞时间 */
		public TextView departTime;

		/** 到达时间 */
		public TextView arriveTime;

		/** 起飞机场名称 */
		public TextView departAirport;

		/** 到达机场名称 */
		public TextView arriveAirport;
	}
}
