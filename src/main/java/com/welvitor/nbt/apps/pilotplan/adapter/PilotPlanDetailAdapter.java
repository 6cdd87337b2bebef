/*
 * Adapter for the label and value rows of one pilot plan, built on TextRowAdapter with one item
 * layout and two text view ids.
 */
package com.welvitor.nbt.apps.pilotplan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.TextRowAdapter;

import java.util.List;
import java.util.Map;

/**
 * Detail rows of one pilot plan: each map holds "detailName" (the label) and "detailValue".
 */
public class PilotPlanDetailAdapter extends TextRowAdapter<Map<String,String>> {
	
	public PilotPlanDetailAdapter(Context context,List<Map<String,String>> datalist){
		super(context, datalist, R.layout.listview_pilotplan_detail_item, R.id.id_detailName, R.id.id_detailValue);
	}

	@Override
	protected void showItem(Map<String,String> map, TextView[] views) {
		// views[0] and views[1] match the order the two ids are given to the super constructor; a
		// missing key shows an empty text.
		views[0].setText(map.get("detailName"));
		views[1].setText(map.get("detailValue"));
	}
}
