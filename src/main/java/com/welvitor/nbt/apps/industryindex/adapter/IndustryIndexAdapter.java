package com.welvitor.nbt.apps.industryindex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexInfo;

import java.util.List;

/**
 * List adapter for industry report rows: title, publisher and release date.
 */
public class IndustryIndexAdapter extends TextRowAdapter<IndustryIndexInfo> {
	
	public IndustryIndexAdapter(Context context,List<IndustryIndexInfo> datalist){
		// showItem writes title, publisher and date to views[0], views[1] and views[2], matching
		// the order of these ids.
		super(context, datalist, R.layout.listview_industryindex_item,
				R.id.id_reportTitle, R.id.id_publishOrg, R.id.id_releaseDate);
	}
	
	/**
	 * Replaces the list reference and refreshes the view.
	 */
	public void onDateChange(List<IndustryIndexInfo> datalist) {
		setData(datalist);
	}

	@Override
	protected void showItem(IndustryIndexInfo obj, TextView[] views) {
		views[0].setText(obj.getReportTitle());
		views[1].setText(obj.getPublishOrg());
		views[2].setText(obj.getReleaseDate());
	}
}
