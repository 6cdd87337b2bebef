/*
 * Feeds a list view with pilot plan rows. The adapter holds a list of PilotPlanInfo, reports its
 * size, and fills each row layout with the entry's English and Chinese ship names, dock name and
 * pilot state. Callers replace the whole list through onDateChange, which triggers a redraw.
 */
package com.welvitor.nbt.apps.pilotplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanInfo;

import java.util.List;

public class PilotPlanListAdapter extends BaseAdapter{
	
	private Context context;
	private List<PilotPlanInfo> datalist;
	
	public PilotPlanListAdapter(Context context,List<PilotPlanInfo> datalist){
		this.context = context;
		this.datalist = datalist;
	}
	
	/**
	 * Swaps in the caller's list reference and tells the attached view to query count and rows
	 * again. Passing null empties the list.
	 */
	public void onDateChange(List<PilotPlanInfo> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returning 0 for a null list means the view never asks getView or getItem for a row.
		return datalist!=null?datalist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return datalist!=null?datalist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when none is offered for reuse. The holder is stored in the
		// tag, so later reuses skip the findViewById lookups.
		if(convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_pilotplan_item, null);
			holder = new ViewHolder();
			holder.shipNameEn = (TextView) convertView.findViewById(R.id.id_shipNameEn);
			holder.shipNameCh = (TextView) convertView.findViewById(R.id.id_shipNameCh);
			holder.dockName = (TextView) convertView.findViewById(R.id.id_dockName);
			holder.pilotState = (TextView) convertView.findViewById(R.id.id_pilotState);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PilotPlanInfo obj = (PilotPlanInfo) getItem(position);
		holder.shipNameEn.setText(obj.getShipNameEn());
		holder.shipNameCh.setText(obj.getShipNameCh());
		holder.dockName.setText(obj.getDockName());
		holder.pilotState.setText(obj.getPilotState());
		return convertView;
	}
	
	private class ViewHolder {
		TextView shipNameEn, shipNameCh, dockName, pilotState;
	}

}
