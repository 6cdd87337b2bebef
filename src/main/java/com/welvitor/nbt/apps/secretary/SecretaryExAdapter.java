/*
 * Adapts two parallel lists of maps to an expandable list. Each group row shows the
 * TrafficDetailInfo stored under GROUP_TAG, and each child row shows up to three thumbnails of the
 * TrafficDetailInfo stored under CHILD_TAG. Group rows turn a one-letter status code into a
 * message and number the rows from 1. Child rows reuse a ChildHolder kept in the view tag and
 * start one LoadImageTask for each non-empty image URL. childData must hold one inner list per
 * group, in the same order as groupData.
 */
package com.welvitor.nbt.apps.secretary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.trafficinfosubmit.LoadImageTask;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带时间的扩展适配器，用于出行助手
 * 
 */
public class SecretaryExAdapter extends BaseExpandableListAdapter {

	/**
	 * One map per group row; the displayed value is looked up with GROUP_TAG.
	 */
	ArrayList<HashMap<String, TrafficDetailInfo>> groupData;
	ArrayList<ArrayList<HashMap<String, TrafficDetailInfo>>> childData;

	Context exlistview;

	private String GROUP_TAG;
	private String CHILD_TAG;

	public SecretaryExAdapter(
			Context exlistview,
			ArrayList<HashMap<String, TrafficDetailInfo>> groupData,
			ArrayList<ArrayList<HashMap<String, TrafficDetailInfo>>> childData,
			String GROUP_TAG, String CHILD_TAG) {
		this.exlistview = exlistview;
		this.groupData = groupData;
		this.childData = childData;
		this.GROUP_TAG = GROUP_TAG;
		this.CHILD_TAG = CHILD_TAG;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the info's toString text, while getGroup returns the TrafficDetailInfo object
		// itself.
		return childData.get(groupPosition).get(childPosition).get(CHILD_TAG).toString();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are simply their positions within the group, as group ids are in getGroupId.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Views are inflated only for a new row; recycled rows take their cached image and
		// progress-bar references from the tag.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = ((LayoutInflater) exlistview
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.secretary_member_childitem, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.bar1 = (ProgressBar) convertView.findViewById(R.id.progressbar1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.bar2 = (ProgressBar) convertView.findViewById(R.id.progressbar2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.bar3 = (ProgressBar) convertView.findViewById(R.id.progressbar3);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		TrafficDetailInfo fi = childData.get(groupPosition).get(childPosition).get(CHILD_TAG);
		//第一张图片
		String url = fi.getSmallImageUrl()[0];
		if(url!=null&&!"".equals(url)){
			LoadImageTask sit = new LoadImageTask(holder.image1,holder.bar1);
			try {
				URL mUrl = new URL(url);
				// A malformed URL is only logged, and the image view is left as it was.
				sit.execute(mUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			// A null or empty URL clears the bitmap so a recycled row does not keep the previous
			// row's picture.
			holder.image1.setImageBitmap(null);
		}
		
		//第2张图片
		url = fi.getSmallImageUrl()[1];
		if(url!=null&&!"".equals(url)){
			LoadImageTask sit = new LoadImageTask(holder.image2,holder.bar2);
			try {
				URL mUrl = new URL(url);
				sit.execute(mUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			holder.image2.setImageBitmap(null);
		}
		
		//第3张图片
		url = fi.getSmallImageUrl()[2];
		if(url!=null&&!"".equals(url)){
			LoadImageTask sit = new LoadImageTask(holder.image3,holder.bar3);
			try {
				URL mUrl = new URL(url);
				sit.execute(mUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			holder.image3.setImageBitmap(null);
		}

		return convertView;
	}

	@Override
	public TrafficDetailInfo getGroup(int groupPosition) {
		return groupData.get(groupPosition).get(GROUP_TAG);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater factory = (LayoutInflater) exlistview
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = factory.inflate(R.layout.secretary_member_listview, null);
		}
		TrafficDetailInfo f = getGroup(groupPosition);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView time = (TextView) view.findViewById(R.id.content_time);
		time.setText(f.getPublishTime());
		String s = f.getmMsg();
		// Codes A to E are replaced with fixed messages, and any other value is shown unchanged.
		// For example, group 0 with code "B" displays "分享1" followed by two spaces and the
		// congestion message.
		if("A".equals(s)){
			s = "道路畅通，可顺利行驶"; 
		}else if("B".equals(s)){
			s  = "道路拥堵，请绕行";
		}else if("C".equals(s)){
			s = "车辆积压，请减速慢行";
		}else if("D".equals(s)){
			s = "修路中";
		}else if("E".equals(s)){
			s = "交通事故";
		}
		content.setText("分享"+(groupPosition+1)+"  "+s);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Opens and decodes the URL on the calling thread, then shows the bitmap. Any exception,
	 * including a bad URL or a failed read, hides the view instead.
	 */
	public void showImage(String strUrl, ImageView image) {
		URL url;
		try {
			url = new URL(strUrl);
			InputStream in = url.openStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			image.setImageBitmap(bm);
			in.close();
			image.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			image.setVisibility(View.GONE);
		}
	}
	/**
	 * 子选项类
	 * 
	 */
	private class ChildHolder {
		/**
		 * Each image is paired with the progress bar of the same number, and each pair is handed
		 * to one LoadImageTask.
		 */
		ImageView image1,image2,image3;
		ProgressBar bar1,bar2,bar3;
	}

}
