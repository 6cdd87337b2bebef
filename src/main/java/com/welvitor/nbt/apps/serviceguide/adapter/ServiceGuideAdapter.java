package com.welvitor.nbt.apps.serviceguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListInfo;

import java.util.List;

/**
 * 办事指南列表适配器：事项名称与审批类型
 */
public class ServiceGuideAdapter extends BaseAdapter{
	
	private Context context;
	private List<ServiceListInfo> datalist;
	
	public ServiceGuideAdapter(Context context,List<ServiceListInfo> datalist){
		this.context = context;
		this.datalist = datalist;
	}
	
	/**
	 * Replaces the list reference and refreshes the view.
	 */
	public void onDateChange(List<ServiceListInfo> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_serviceguide_item, null);
			holder = new ViewHolder();
			holder.apprItemName = (TextView) convertView.findViewById(R.id.id_apprItemName);
			holder.apprType = (TextView) convertView.findViewById(R.id.id_apprType);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceListInfo obj = (ServiceListInfo) getItem(position);
		holder.apprItemName.setText(obj.getApprItemName());
		holder.apprType.setText(obj.getApprType());
		return convertView;
	}
	
	private class ViewHolder {
		TextView apprItemName, apprType;
	}

}
