/*
 * Lists saved places by road name, each row with a delete icon, and passes delete taps to the
 * OnCollectionListener given at construction. The adapter removes nothing itself. The rows change
 * only when setData supplies a new list and notifies the view.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.PathObj;

import java.util.ArrayList;

public class CollectedPointsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PathObj> data;
	private OnCollectionListener collectionListener;

	public CollectedPointsAdapter(Context context, ArrayList<PathObj> data,
			OnCollectionListener collectionListener) {
		this.context = context;
		this.data = data;
		this.collectionListener = collectionListener;
	}

	public void setData(ArrayList<PathObj> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {

		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		View view = convertView;
		// The Holder is tagged on the row when it is inflated, so recycled rows reuse the two
		// looked-up views.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.used_address_list_item, null);
			hold = new Holder();
			hold.addressTextView = (TextView) view
					.findViewById(R.id.user_addres_textview);
			hold.deleteBtn = (ImageView) view
					.findViewById(R.id.collection_delete_btn);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}

		PathObj pathObj = (PathObj) getItem(position);
		hold.addressTextView.setText(pathObj.getROADNAME());
		// The row's PathObj is stored on the button and read back in onClick, so a recycled button
		// reports the item it was last bound to.
		hold.deleteBtn.setTag(pathObj);
		hold.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PathObj pathObj = (PathObj) v.getTag();
				// With a null listener the delete icon does nothing.
				if (collectionListener != null) {
					collectionListener.clearData(pathObj);
				}
			}
		});

		return view;
	}

	private class Holder {
		private TextView addressTextView;
		private ImageView deleteBtn;
	}

}
