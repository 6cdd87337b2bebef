/*
 * List adapter that shows each PoiInfo's name and address in a park_list_item row. refreshAdapter
 * swaps in a new list and notifies the view, and a null list counts as empty. Rows are recycled
 * through a Holder kept in the view's tag, so the two text views are looked up once per inflated
 * row.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welvitor.nbt.R;

import java.util.List;

public class MapPoiInfoAdapter extends BaseAdapter {
	
	private Context context ;
	
	private List<PoiInfo> poiList = null;
	
	
	public MapPoiInfoAdapter(List<PoiInfo> list, Context con) {
		context = con;
		poiList = list;
	}
	
	
	public void refreshAdapter(List<PoiInfo> list) {
		poiList = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for an item then.
		return poiList != null ? poiList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return poiList != null ? poiList.get(position) : null;
	}


	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, whatever its position.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
		    // Inflated without a parent view.
		    convertView = LayoutInflater.from(context).inflate(R.layout.park_list_item, null);
			holder = new Holder();
			
			holder.addressTextView = (TextView) convertView.findViewById(R.id.parkAddress);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.parkName2);
			convertView.setTag(holder);
			
		} else {
			// A recycled row already carries the Holder stored when it was first inflated.
			holder = (Holder) convertView.getTag();
		}
		
		PoiInfo info = (PoiInfo) getItem(position);
		holder.addressTextView.setText(info.address);
		holder.nameTextView.setText(info.name);
		return convertView;
	}
	
	public class Holder {
		TextView addressTextView;
		
		TextView nameTextView;
	}
	
}
