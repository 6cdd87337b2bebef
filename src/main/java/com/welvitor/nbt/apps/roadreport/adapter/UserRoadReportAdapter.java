/*
 * Lists a user's own road reports in the same row layout as the general report list. It shows the
 * login name in the header slot and always hides the collect control. Each row's nested media grid
 * reuses its MultimediaInfoAdapter across recycling and receives the item-click listener only
 * once, when that adapter is created. refresh replaces the list and notifies the view, while
 * setData only swaps the reference.
 */
package com.welvitor.nbt.apps.roadreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.UserRoadReportInfo;
import com.welvitor.nbt.view.MyGridView;

import java.util.ArrayList;

public class UserRoadReportAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<UserRoadReportInfo> data = null;
	private AdapterView.OnItemClickListener listener;
	
	public UserRoadReportAdapter(Context context, ArrayList<UserRoadReportInfo> data, AdapterView.OnItemClickListener listener) {
		super();
		this.context = context;
		this.data = data;
		this.listener = listener;
	}
	
	/**
	 * Without notifyDataSetChanged, the list keeps showing old rows until refresh or another
	 * notification.
	 */
	public void setData(ArrayList<UserRoadReportInfo> data) {
		this.data = data;
	}
	
	public void refresh(ArrayList<UserRoadReportInfo> data){
		this.data = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(data != null){
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.road_report_list_item, null);
			holder = new Holder();
			holder.user = (TextView)convertView.findViewById(R.id.road_report_name);
			holder.roadInfo = (TextView)convertView.findViewById(R.id.road_report_detail);
			holder.roadDate = (TextView)convertView.findViewById(R.id.road_report_date);
			holder.addressLL = (LinearLayout)convertView.findViewById(R.id.road_address_ll);
			holder.addressTextView = (TextView)convertView.findViewById(R.id.road_address_textview);
			holder.multimediaGridView = (MyGridView)convertView.findViewById(R.id.road_info_gridView);
			holder.collectTextView = (TextView)convertView.findViewById(R.id.road_collect_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		 // data is read without a null check here, so this depends on getCount having returned a
		 // non-zero size.
		 UserRoadReportInfo obj = (UserRoadReportInfo)data.get(position);
		
		if(holder.multimediaGridView != null) {
			// A recycled row reuses its grid adapter and only swaps the media lists. The click
			// listener was attached when the adapter was first created.
			if(holder.multimediaGridView.getAdapter() != null) {
				MultimediaInfoAdapter adapter = (MultimediaInfoAdapter)holder.multimediaGridView.getAdapter();
				adapter.setData(obj.getimgList(), obj.getaudioList());
			} else {
				MultimediaInfoAdapter adapter = new MultimediaInfoAdapter(context, obj.getimgList(), obj.getaudioList());
				holder.multimediaGridView.setAdapter(adapter);
				holder.multimediaGridView.setOnItemClickListener(listener);
			}
		}
		
		// Drops everything from the last colon on, so "08:15:30" becomes "08:15". The value must
		// contain a colon, or substring receives an end index of -1 and throws.
		holder.roadDate.setText(obj.getcreatDate().substring(0, obj.getcreatDate().lastIndexOf(":")));
		// A null or empty address hides the whole address row rather than showing blank text.
		if(obj.getaddress() != null && !"".equals(obj.getaddress())) {
			holder.addressLL.setVisibility(View.VISIBLE);
			holder.addressTextView.setText(obj.getaddress());
		} else {
			holder.addressLL.setVisibility(View.GONE);
		}
		// The shared layout has a collect control, which this adapter hides on every bind because
		// it offers no collect action.
		holder.collectTextView.setVisibility(View.GONE);
		// A null description clears the text left on a recycled row.
		holder.roadInfo.setText("");
		if(obj.getdescription() != null) {
			holder.roadInfo.setText(obj.getdescription());
		} 
		// Unlike RoadReportAdapter, the header text is the login name rather than a bracketed,
		// colored report type.
		holder.user.setText(obj.getloginName());
		return convertView;
	}

	/**
	 * Caches the row's child views and is kept as the row's tag. It includes collectTextView so
	 * that view can be hidden on each bind.
	 */
	private class Holder {
		TextView user;
		TextView roadInfo;
		TextView roadDate;
		LinearLayout addressLL;
		TextView addressTextView;
		MyGridView multimediaGridView;
		TextView collectTextView;
	}
}
