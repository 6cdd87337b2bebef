/*
 * Binds service item rows to a list layout through TextRowAdapter, filling two text views per row
 * from each ServiceListInfo's item name and approval type.
 */
package com.welvitor.nbt.apps.serviceguide.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListInfo;

import java.util.List;

/**
 * 办事指南列表适配器：事项名称与审批类型
 */
public class ServiceGuideAdapter extends TextRowAdapter<ServiceListInfo> {
	
	public ServiceGuideAdapter(Context context,List<ServiceListInfo> datalist){
		// The view ids are passed in this order, so views[0] in showItem is the item name view and
		// views[1] the approval type view.
		super(context, datalist, R.layout.listview_serviceguide_item, R.id.id_apprItemName, R.id.id_apprType);
	}
	
	/**
	 * Replaces the list reference and refreshes the view.
	 */
	public void onDateChange(List<ServiceListInfo> datalist) {
		setData(datalist);
	}

	@Override
	protected void showItem(ServiceListInfo obj, TextView[] views) {
		views[0].setText(obj.getApprItemName());
		views[1].setText(obj.getApprType());
	}
}
