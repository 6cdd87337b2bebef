package com.welvitor.nbt.apps.pilotplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.List;
import java.util.Map;

/**
 * Detail rows of one pilot plan: each map holds "detailName" (the label) and "detailValue".
 */
public class PilotPlanDetailAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,String>> datalist;
	
	public PilotPlanDetailAdapter(Context context,List<Map<String,String>> datalist){
		this.context = context;
		this.datalist = datalist;
	}
	
	@Override
	public int getCount() {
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
		if(convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_pilotplan_detail_item, null);
			holder = new ViewHolder();
			holder.detailName = (TextView) convertView.findViewById(R.id.id_detailName);
			holder.detailValue = (TextView) convertView.findViewById(R.id.id_detailValue);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String,String> map = datalist.get(position);
		holder.detailName.setText(map.get("detailName"));
		holder.detailValue.setText(map.get("detailValue"));
		return convertView;
	}
	
	private class ViewHolder {
		TextView detailName, detailValue;
	}

}
