/*
 * Adapts a list of BicycleObj items to list rows, each showing a bicycle icon, the item's title,
 * its distance followed by 米 and its address. refreshData can swap the list at any time and
 * notifies the attached view. getCount and getItem treat a null list as empty.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.BicycleObj;

import java.util.ArrayList;

public class BicycleNearByAdapter extends BaseAdapter {
	
	private Context mContext;							// 上下文
	private ArrayList<BicycleObj> mData; 	// 数据源

// CONSTRUCTOR
	
	public BicycleNearByAdapter(Context context, ArrayList<BicycleObj> data) {
		this.mContext = context;
		this.mData = data;
		
	}
				
	/**
	 * 刷新数据
	 */
	public void refreshData(ArrayList<BicycleObj> data) {
		// Only the reference is replaced, and notifyDataSetChanged makes the list view re-query
		// the count and rows.
		this.mData = data;
		notifyDataSetChanged();
	}
	
// METHODS

	@Override
	public int getCount() {		
		// A null list counts as empty, so the view shows no rows instead of failing.
		if(mData != null) { return mData.size();  }		
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		if(mData != null) {			return mData.get(position);		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than items after
		// refreshData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and leaves convertView unused, and the holder only groups
		// the views found for this call.
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(mContext, R.layout.activity_comprehensivetravel_list_item, null);
		holder.mImageView = (ImageView)view.findViewById(R.id.comprehensivetravel_list_item_imageview);
		holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comprehensive_bicycleicon));
		holder.mTitle = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_title);
		holder.mContent = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_description);
		holder.mDistance = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_distance);
		
		// 设置item的显示内容
		BicycleObj temp = mData.get(position);
		holder.mTitle.setText(temp.gettitle());
		// The distance is shown with 米 appended, so a distance of 350 shows as 350米.
		holder.mDistance.setText(temp.getdistance()+"米");
		holder.mContent.setText(temp.getaddress());
		
		return view;
	}
	
	// ViewHolder
	public final class ViewHolder {
		private ImageView mImageView;
		private TextView mTitle;
		private TextView mDistance;
		private TextView mContent;
	}


}
