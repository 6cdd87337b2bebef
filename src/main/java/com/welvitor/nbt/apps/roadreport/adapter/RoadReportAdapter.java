/*
 * Supplies rows for a list of road reports, each row bound from one RoadReportInfo. Every row
 * holds a nested grid whose MultimediaInfoAdapter is created once and reused on recycling, with
 * only its image and audio lists swapped. Item clicks in the grid go to the OnItemClickListener
 * passed in. The collect icon forwards the row's report and view to the
 * RoadInfoCollectionListener. refresh replaces the list and notifies the view, whereas setData
 * only replaces the reference.
 */
package com.welvitor.nbt.apps.roadreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.roadreport.RoadInfoCollectionListener;
import com.welvitor.nbt.common.CommonMothed;
import com.welvitor.nbt.obj.RoadReportInfo;
import com.welvitor.nbt.view.MyGridView;

import java.util.ArrayList;

public class RoadReportAdapter extends BaseAdapter {

	private String TAG = "NbtReportAdapter";
	private Context context = null;
	private ArrayList<RoadReportInfo> data = null;
	private AdapterView.OnItemClickListener listener;
	private RoadInfoCollectionListener collectListener;
	public RoadReportAdapter(Context context, ArrayList<RoadReportInfo> data, AdapterView.OnItemClickListener listener, RoadInfoCollectionListener collectionListener) {
		super();
		this.context = context;
		this.data = data;
		this.listener = listener;
		this.collectListener = collectionListener;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the list shows the new data only after refresh or
	 * another notification.
	 */
	public void setData(ArrayList<RoadReportInfo> data) {
		this.data = data;
	}
	
	public void refresh(ArrayList<RoadReportInfo> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (data != null) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.road_report_list_item, null);
			holder = new Holder();
			holder.user = (TextView) convertView.findViewById(R.id.road_report_name);
			holder.roadInfo = (TextView) convertView.findViewById(R.id.road_report_detail);
			holder.roadDate = (TextView) convertView.findViewById(R.id.road_report_date);
			holder.addressLL = (LinearLayout) convertView.findViewById(R.id.road_address_ll);
			holder.addressTextView = (TextView) convertView.findViewById(R.id.road_address_textview);
			holder.multimediaGridView = (MyGridView) convertView.findViewById(R.id.road_info_gridView);
			holder.collectTextView = (TextView) convertView.findViewById(R.id.road_collect_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Unlike getCount and getItem, this reads data without a null check; it relies on getCount
		// having returned a non-zero size.
		RoadReportInfo obj = (RoadReportInfo) data.get(position);

		if (holder.multimediaGridView != null) {
			// A recycled row keeps its grid adapter, so only the media lists are replaced. The
			// click listener is attached only when the adapter is first created, so it is never
			// re-attached on recycling.
			if (holder.multimediaGridView.getAdapter() != null) {
				MultimediaInfoAdapter adapter = (MultimediaInfoAdapter) holder.multimediaGridView.getAdapter();
				adapter.setData(obj.getimgList(), obj.getaudioList());
			} else {
				MultimediaInfoAdapter adapter = new MultimediaInfoAdapter(context, obj.getimgList(), obj.getaudioList());
				holder.multimediaGridView.setAdapter(adapter);
				holder.multimediaGridView.setOnItemClickListener(listener);
			}
		}
		
		// Cuts the text at its last colon, so "08:15:30" shows as "08:15". The value must contain
		// a colon, because substring rejects the -1 end index that lastIndexOf returns otherwise.
		holder.roadDate.setText(obj.getCREATE_DATE().substring(0, obj.getCREATE_DATE().lastIndexOf(":")));
		// The address row and the collect control show only when a road name exists; otherwise the
		// whole row is hidden.
		if(obj.getROAD_NAME() != null && !"".equals(obj.getROAD_NAME()) ) {
			holder.addressLL.setVisibility(View.VISIBLE);
			holder.addressTextView.setText(obj.getROAD_NAME());

			// Only a non-empty flag other than "-1" selects icon_fm939_022. A flag of "-1", an
			// empty flag or a null flag selects icon_fm939_023.
			if(obj.getSaveFlag() != null && !"".equals(obj.getSaveFlag())) {
				if(obj.getSaveFlag().equals("-1")) {
					holder.collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_023, 0, 0, 0);
				} else {
					holder.collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_022, 0, 0, 0);
				}
			} else {
				holder.collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_023, 0, 0, 0);
			}
			// The report is carried in the view's tag and read back at click time, so the handler
			// acts on the report bound most recently to this recycled row.
			holder.collectTextView.setTag(obj);
			holder.collectTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RoadReportInfo obj = (RoadReportInfo)v.getTag();
					if(collectListener != null) {
						collectListener.onCollectionClickListener(obj, v);
					}
				}
			});
		} else {
			holder.addressLL.setVisibility(View.GONE);
		}
		
		// A null description leaves whatever text the recycled row last showed.
		if (obj.getDESCRIPTION() != null) {
			holder.roadInfo.setText(obj.getDESCRIPTION());
		}
			
		// The type appears inside 【】 in a color chosen by CommonMothed. Color.parseColor throws
		// IllegalArgumentException if that value is not a color string it accepts.
		if(obj.getTYPE() != null && !obj.getTYPE().equals("")) {
			String type = "【" + obj.getTYPE() + "】";
			holder.user.setTextColor(Color.parseColor(CommonMothed
					.praseEnventToColor(obj.getTYPE())));
			holder.user.setText(type);
			holder.user.setVisibility(View.VISIBLE);
		} else {
			holder.user.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	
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
