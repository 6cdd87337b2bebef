/*
 * Lists bus lines as rows showing the line name, the first and last stations joined by a hyphen,
 * and the start and end times. Tapping a row builds a BusQueryLiveInfo from that row's item and
 * stores it through IntentObj.setIntentBusLiveInfo. It then starts BusQuery_LiveBus with an Intent
 * that carries no extras, so the stored object is the only data handed to that screen, and it is
 * set before the start.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveBusInfo;
import com.welvitor.nbt.obj.IntentObj;

import java.util.ArrayList;

public class ComprehensiveBusInfoAdapter extends BaseAdapter {
	
	private Context mContext;							// 上下文
	private ArrayList<ComprehensiveBusInfo> mData; 	// 数据源

// CONSTRUCTOR
	
	public ComprehensiveBusInfoAdapter(Context context, ArrayList<ComprehensiveBusInfo> data) {
		this.mContext = context;
		this.mData = data;
	}
				
// METHODS
	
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
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(mContext, R.layout.activity_comprehensivetravel_businfo_list_item, null);
		holder.mTitle = (TextView)view.findViewById(R.id.comprehensivetravel_businfo_list_item_title);
		holder.mStratToEnd = (TextView)view.findViewById(R.id.comprehensivetravel_businfo_list_item_starttoend);
		holder.mStartTime = (TextView)view.findViewById(R.id.comprehensivetravel_businfo_list_item_startTime);
		holder.mEndTime = (TextView)view.findViewById(R.id.comprehensivetravel_businfo_list_item_endTime);
		
		// 设置item的显示内容
		final ComprehensiveBusInfo temp = mData.get(position);
		holder.mTitle.setText(temp.getBUS_LINE_NAME());
		// For example, start station A and end station B show as A-B.
		holder.mStratToEnd.setText(temp.getSTART_STATION()+"-"+temp.getEND_STATION());
		holder.mStartTime.setText(temp.getSTART_TIME());
		holder.mEndTime.setText(temp.getEND_TIME());
		
		// 添加item的点击事件
		view.setOnClickListener(new View.OnClickListener() {
			// STRANK and FLAG go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException when the row is clicked. The other literal and zero arguments
			// are passed as they stand.
			@Override
			public void onClick(View v) {
				// 将相关数据添加到全局变量类中
				BusQueryLiveInfo tempinfo = new BusQueryLiveInfo(temp.getBUS_LINE_ID(), "", temp.getSTATION_NAME(), temp.getSTART_STATION(), 
						temp.getEND_STATION(), "l2", Integer.parseInt(temp.getSTRANK()), 0, 0, Integer.parseInt(temp.getFLAG()));
				tempinfo.setmLineName(temp.getBUS_LINE_NAME());
				// The info is stored before startActivity, so it is already in place when the live
				// bus screen opens.
				IntentObj.setIntentBusLiveInfo(tempinfo);
				// 打开实时公交页面
				mContext.startActivity(new Intent(mContext, BusQuery_LiveBus.class));
			}
		});
		
		return view;
	}
	
	// ViewHolder辅助类
	public final class ViewHolder {
		private TextView mTitle;	
		private TextView mStratToEnd;			// 始发站-终点站
		private TextView mStartTime;		// 起始时间
		private TextView mEndTime;			// 结束时间
	}
	
	@Override
	public int getCount() {
		// The row count is the list size, and the list is taken as given at construction.
		return mData.size();
	}


}
