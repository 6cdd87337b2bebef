/*
 * Binds AppsRecommendItem entries to list rows that show an icon, a name, a description and a
 * download button. refreshData replaces the whole list and triggers a redraw, and null data counts
 * as an empty list. Rows are recycled through a ViewHolder kept in each view's tag. Icons load
 * asynchronously through the shared ImageLoader and are cached in memory only.
 */
package com.welvitor.nbt.apps.apprecommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.AppsRecommendItem;

import java.util.ArrayList;

public class AppsRecommendAdapter extends BaseAdapter {
	
    private Context mContext;
    private ArrayList<AppsRecommendItem> mData;
    protected DisplayImageOptions options;
	
    public AppsRecommendAdapter(Context context, ArrayList<AppsRecommendItem> data) {
		this.mContext = context;
		this.mData = data;
		// A failed load shows a different drawable from the one used while loading and for an
		// empty URI.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.umeng_socialize_share_pic) // resource or drawable
		.showImageForEmptyUri(R.drawable.umeng_socialize_share_pic) // resource or drawable
		.showImageOnFail(R.drawable.apps_recommend_yingyong) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.build();
	}
    
    public void refreshData(ArrayList<AppsRecommendItem> data){
    	this.mData = data;
    	notifyDataSetChanged();
    }
    
    public void clearImageCache(){
    }

	@Override
	public int getCount() {
		// Null data is treated as zero rows, so the list can be cleared by passing null.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mData != null ? mData.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so ids do not follow an item across refreshData calls.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled view is offered. Its child views are looked up
        // once and stored in the tag, so a recycled view reuses them without calling findViewById
        // again.
        if(null == convertView){
        	holder = new ViewHolder();
        	convertView = View.inflate(mContext, R.layout.activity_apps_recommend_list_item, null);
        	holder.mImageView = (ImageView)convertView.findViewById(R.id.apps_recommend_image);
        	holder.mTitle = (TextView)convertView.findViewById(R.id.apps_recommend_title_tv);
        	holder.mContent = (TextView)convertView.findViewById(R.id.apps_recommend_content_tv);
        	holder.mDownload = (Button)convertView.findViewById(R.id.apps_recommend_download);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }
        final AppsRecommendItem temp = mData.get(position);
        String path = temp.getIMAGEPATH();
		if(null != path){
			ImageLoader.getInstance().displayImage(path, holder.mImageView, options);
		}
		
		// The listener is set again on every bind, so a recycled button opens the download path of
		// the row it now shows, captured in temp.
		holder.mDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//网页跳转下载app
				Uri uri = Uri.parse(temp.getAPP_DOWNPATH());  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				mContext.startActivity(it);
			}
		});
		
		holder.mTitle.setText(temp.getAPP_NAME());
		holder.mContent.setText(temp.getAPP_DESC());
        
		return convertView;
	}
	
	public final class ViewHolder {
		private ImageView mImageView;
		private TextView mTitle;
		private TextView mContent;
		private Button mDownload;
	}
}
