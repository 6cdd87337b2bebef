/*
 * Adapts a list of SubwayContent entries to list rows showing a subway icon, a title, a distance
 * in 米 and a description. The list is fixed at construction with no refresh method. getItem and
 * getCount use it as given, so the list passed in has to be non-null.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.SubwayContent;

import java.util.ArrayList;

public class SubWayNearByAdapter extends BaseAdapter {
	
	private Context mContext;							// 上下文
	private ArrayList<SubwayContent> mData; 	// 数据源

// CONSTRUCTOR
	
	public SubWayNearByAdapter(Context context, ArrayList<SubwayContent> data) {
		this.mContext = context;
		this.mData = data;
	}
				
// METHODS

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(mContext, R.layout.activity_comprehensivetravel_list_item, null);
		holder.mImageView = (ImageView)view.findViewById(R.id.comprehensivetravel_list_item_imageview);
		holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comprehensive_subwayicon));
		holder.mTitle = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_title);
		holder.mContent = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_description);
		holder.mDistance = (TextView)view.findViewById(R.id.comprehensivetravel_list_item_distance);
		
		// 设置item的显示内容
		SubwayContent temp = mData.get(position);
		holder.mTitle.setText(temp.gettitle());
		// The distance is shown with 米 appended, so a distance of 800 shows as 800米.
		holder.mDistance.setText(temp.getdistance()+"米");
		holder.mContent.setText(temp.getdescription());
		
		return view;
	}
	
	// ViewHolder辅助类
	public final class ViewHolder {
		private ImageView mImageView;
		private TextView mTitle;
		private TextView mDistance;
		private TextView mContent;
	}
	
	@Override
	public int getCount() {
		// The row count is the size of the list given to the constructor.
		return mData.size();
	}


}
