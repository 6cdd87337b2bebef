package com.welvitor.nbt.apps.railTransit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.railTransit.obj.RailLineInfo;

import java.util.ArrayList;

/**
 * Lists the rail lines by name; a null list shows as empty.
 */
public class RailLinesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RailLineInfo> data;

	public RailLinesAdapter(Context context, ArrayList<RailLineInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setData(ArrayList<RailLineInfo> data) {
		this.data = data;
		notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					       .inflate(R.layout.rail_line_list_item, null);
			holder = new Holder();
			holder.lineName = (TextView) convertView.findViewById(R.id.rail_line_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RailLineInfo info = data.get(position);
		holder.lineName.setText(info.getsubwayName());
		return convertView;
	}

	public class Holder {
		private TextView lineName;
	}

}
