/*
 * Supplies one shared image-display configuration for list adapters that load pictures through
 * Universal Image Loader. Its own adapter methods report an empty list with no views, so a
 * subclass must override them to show any rows.
 */
package com.welvitor.nbt.apps.ImageUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvitor.nbt.R;

public class BaseImageAdapter extends BaseAdapter{
	
    /**
     * Loading, empty-URI and failed images all show the same drawable; decoded bitmaps are cached
     * in memory but not on disk, and EXIF orientation is applied.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.umeng_socialize_share_pic) // resource or drawable
	.showImageForEmptyUri(R.drawable.umeng_socialize_share_pic) // resource or drawable
	.showImageOnFail(R.drawable.umeng_socialize_share_pic) // resource or drawable
	.cacheInMemory(true)
	.cacheOnDisk(false)
	.considerExifParams(true)
	.build();
	
	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	@Override
	public View getView(int px, View pv, ViewGroup pg) {
		return null;
	}
}
