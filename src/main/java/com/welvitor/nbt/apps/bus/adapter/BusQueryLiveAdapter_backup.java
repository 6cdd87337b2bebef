/*
 * Feeds a list widget with one row per BusQueryLiveInfo_BackUp station, numbering each one and
 * marking the station a bus is heading to or stopped at. Rows are inflated once, their child views
 * are cached in a ViewHolder stored as the row's tag, and the row is reused on later getView
 * calls.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo_BackUp;

import java.util.ArrayList;

/**
 * 公交站点适配器
 */

public class BusQueryLiveAdapter_backup extends BaseAdapter{
		
	private ArrayList<BusQueryLiveInfo_BackUp> mData;
	
	private LayoutInflater mInflater;
	
	
	public BusQueryLiveAdapter_backup(Context context, ArrayList<BusQueryLiveInfo_BackUp> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}
	
	/**
	 * Swaps in the caller's list reference rather than copying it, then notifyDataSetChanged makes
	 * the widget call getCount and getView again.
	 */
	public void refresh(ArrayList<BusQueryLiveInfo_BackUp> data){
		mData = data;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.busquery_livebus_list_item_v1, null);
			holder.ll = (LinearLayout)convertView.findViewById(R.id.busquery_live_contentll);
			holder.name = (TextView)convertView.findViewById(R.id.busquery_live_content);
			holder.note = (TextView)convertView.findViewById(R.id.busquery_live_note);
			holder.image = (ImageView)convertView.findViewById(R.id.busquery_live_image);
			
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Even positions get a transparent background and odd ones white. Both branches set a
		// colour so a recycled row never keeps the stripe from its previous position.
		if (position%2 == 0) {
			holder.ll.setBackgroundColor(Color.TRANSPARENT);
		} else {
			holder.ll.setBackgroundColor(Color.WHITE);
		}
		
		BusQueryLiveInfo_BackUp info = mData.get(position);
		// Shown numbers start at 1, so position 0 reads "1. " followed by the station name.
		holder.name.setText((position+1)+". "+info.getStation());
		// Putting the literal first keeps a null state from throwing. Any other state hides both
		// the icon and the note, so a reused row drops the previous row's marker.
		if("正开往".equals(info.getState())){
			holder.image.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.busquery_in);
			holder.note.setText("正开往此站");
			holder.note.setTextColor(Color.parseColor("#6D92D0"));
		}else if ("已到达".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("正停靠此站");
			holder.image.setImageResource(R.drawable.busquery_park);
			holder.note.setTextColor(Color.parseColor("#C09147"));
		}else{
			holder.image.setVisibility(View.GONE);
			holder.note.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	public final class ViewHolder{
		public LinearLayout ll;
		
		public TextView name;
		public TextView note;
		
		public ImageView image;
	}
}
