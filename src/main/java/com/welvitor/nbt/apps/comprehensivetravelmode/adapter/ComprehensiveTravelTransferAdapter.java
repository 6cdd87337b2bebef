/*
 * Shows the history of transfer searches, one map per row, with the map's startKey and endKey
 * values as the row's two texts and a delete icon. Rows are recycled through a Holder kept in each
 * view's tag. The delete icon carries its row's map as its tag, and one shared listener passes
 * that map to the owning fragment's deleteBusTransferRecord, which does the removal.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.comprehensivetravelmode.ComprehensiveTravelTransferFragment;

import java.util.ArrayList;
import java.util.Map;

public class ComprehensiveTravelTransferAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, Object>> data;
	private ComprehensiveTravelTransferFragment transferFragment;

	public ComprehensiveTravelTransferAdapter(
			ArrayList<Map<String, Object>> data, Context context,
			ComprehensiveTravelTransferFragment transferFragment) {
		this.data = data;
		this.context = context;
		 this.transferFragment = transferFragment;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem likewise returns null for it.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only for a new row, and a recycled row gets its Holder
		// back from its tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.transfer_history_layout, null);
			holder = new Holder();
			holder.startTextView = (TextView) convertView
					.findViewById(R.id.transfer_history_listText1);
			holder.endTextView = (TextView) convertView
					.findViewById(R.id.transfer_history_listText2);
			holder.delButton = (ImageView) convertView
					.findViewById(R.id.transfer_history_item_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// For a null entry the row view is dropped and null is returned, with no text set.
		if (map == null) {
			convertView = null;
		} else {
			// toString is called on both values, so each bound entry needs non-null startKey and
			// endKey values.
			holder.startTextView.setText(map.get("startKey").toString());
			holder.endTextView.setText(map.get("endKey").toString());
			// The tag is reset on every bind, because a recycled row may now show a different
			// record and the listener deletes whatever map the clicked icon carries.
			holder.delButton.setTag(map);
			holder.delButton.setOnClickListener(clickListener);
		}
		return convertView;
	}

	/**
	 * One listener instance serves all rows, and it learns which record to delete only from the
	 * clicked view's tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) v.getTag();
			// 删除该搜索记录
			transferFragment.deleteBusTransferRecord(map);

		}
	};

	private class Holder {
		TextView startTextView;
		TextView endTextView;
		ImageView delButton;
	}

}
