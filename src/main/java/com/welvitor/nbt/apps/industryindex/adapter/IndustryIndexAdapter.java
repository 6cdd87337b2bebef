package com.welvitor.nbt.apps.industryindex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexInfo;

import java.util.List;

/**
 * List adapter for industry report rows: title, publisher and release date.
 */
public class IndustryIndexAdapter extends BaseAdapter{
	
	private Context context;
	private List<IndustryIndexInfo> datalist;
	
	public IndustryIndexAdapter(Context context,List<IndustryIndexInfo> datalist){
		this.context = context;
		this.datalist = datalist;
	}
	
	/**
	 * Replaces the list reference and refreshes the view.
	 */
	public void onDateChange(List<IndustryIndexInfo> datalist) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_industryindex_item, null);
			holder = new ViewHolder();
			holder.reportTitle = (TextView) convertView.findViewById(R.id.id_reportTitle);
			holder.publishOrg = (TextView) convertView.findViewById(R.id.id_publishOrg);
			holder.releaseDate = (TextView) convertView.findViewById(R.id.id_releaseDate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		IndustryIndexInfo obj = (IndustryIndexInfo) getItem(position);
		holder.reportTitle.setText(obj.getReportTitle());
		holder.publishOrg.setText(obj.getPublishOrg());
		holder.releaseDate.setText(obj.getReleaseDate());
		return convertView;
	}
	
	private class ViewHolder {
		TextView reportTitle, publishOrg, releaseDate;
	}

}
