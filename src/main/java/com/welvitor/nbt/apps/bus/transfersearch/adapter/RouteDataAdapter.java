/*
 * Binds a list of PathObj route entries to list rows, each showing the road name and a
 * checkbox-style icon that the user toggles by tapping the row. getView fills a recycled row and
 * tags its clickable layout with a ButtonHolder carrying the row position and current state. The
 * shared click listener reads that tag, flips the icon and writes the new state back into the
 * PathObj, so later rebinds and holders of the list see the choice.
 */
package com.welvitor.nbt.apps.bus.transfersearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.PathObj;

import java.util.ArrayList;

/**
 * 线路查询adapter
 */
public class RouteDataAdapter extends BaseAdapter {
	private ArrayList<PathObj> data;
	private Context context;

	public RouteDataAdapter(Context context, ArrayList<PathObj> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the list reference rather than appending; the list only redraws once the caller
	 * invokes notifyDataSetChanged.
	 */
	public void addData(ArrayList<PathObj> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which reads data without a null check, is asked
		// for no rows.
		return null != data ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != data ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_list_item, null);
			holder = new Holder();
			holder.routeTextView = (TextView) convertView
					.findViewById(R.id.app_list_item_textview);
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.app_list_item_imgView);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.app_list_item_relativeLayout1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PathObj map = data.get(position);
		holder.routeTextView.setText(map.getROADNAME() );
		// The state string is parsed as an integer: "1" shows the checked icon, any other number
		// the normal one, and a non-numeric state throws NumberFormatException.
		if (Integer.valueOf(map.getstate()) == 1) {
			holder.imgView.setBackgroundResource(R.drawable.icon_auto_login_checked);
		} else {
			holder.imgView.setBackgroundResource(R.drawable.icon_auto_login_normal);
		}
		// A fresh tag on every bind keeps the position correct when a recycled row is reused for a
		// different item.
		ButtonHolder buttonHolder = new ButtonHolder();
		buttonHolder.position = position;
		buttonHolder.flag = Integer.valueOf(map.getstate());
		holder.relativeLayout.setTag(buttonHolder);
		holder.relativeLayout.setOnClickListener(clickListener);
		return convertView;
	}

	private class Holder {
		TextView routeTextView;
		ImageView imgView;
		RelativeLayout relativeLayout;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonHolder holder = (ButtonHolder) v.getTag();
			// Toggle rule: 1 becomes 0 and any other value becomes 1, so a row tagged 0 turns
			// checked and its PathObj state is stored as "1".
			if (holder.flag == 1) {
				v.findViewById(R.id.app_list_item_imgView).setBackgroundResource(R.drawable.icon_auto_login_normal);
				holder.flag = 0;
			} else {
				v.findViewById(R.id.app_list_item_imgView).setBackgroundResource(R.drawable.icon_auto_login_checked);
				holder.flag = 1;
			}
			PathObj obj = data.get(holder.position);
			obj.setstate(holder.flag + "");
			data.set(holder.position, obj);
			v.setTag(holder);
		}
	};

	private class ButtonHolder {
		int position;
		int flag;
	}
}
