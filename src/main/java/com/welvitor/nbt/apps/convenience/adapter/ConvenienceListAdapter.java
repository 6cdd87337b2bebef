/*
 * Fills rows built from the park list item layout with each ConvenienceObj's title and address,
 * reusing each row's Holder through the view tag. setData swaps the list; while the list is null,
 * getCount reports 0 and getItem returns null.
 */
package com.welvitor.nbt.apps.convenience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.ConvenienceObj;

import java.util.ArrayList;

/**
 * 便民服务查询结果列表：名称和地址
 */
public class ConvenienceListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ConvenienceObj> data;

	public ConvenienceListAdapter(Context context, ArrayList<ConvenienceObj> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * 更换列表数据，可以为null
	 */
	public void setData(ArrayList<ConvenienceObj> data) {
		// Does not call notifyDataSetChanged, so the caller has to do that after replacing the
		// list.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.park_list_item, null);
			holder = new Holder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.parkName2);
			holder.addressTextView = (TextView) convertView.findViewById(R.id.parkAddress);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The list only asks for positions below getCount, which is 0 while data is null.
		ConvenienceObj obj = data.get(position);
		holder.nameTextView.setText(obj.getTitle());
		holder.addressTextView.setText(obj.getAddress());
		return convertView;
	}

	private class Holder {
		TextView nameTextView;
		TextView addressTextView;
	}
}
