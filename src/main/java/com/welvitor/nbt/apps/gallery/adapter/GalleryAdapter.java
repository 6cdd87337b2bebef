package com.welvitor.nbt.apps.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.ImageUtil.ImageItem;

import java.util.ArrayList;

/**
 * 一个相册里的图片网格：缩略图，加上选中标记（选中时显示）
 */
public class GalleryAdapter extends BaseImageAdapter {

	private Context context;
	private ArrayList<ImageItem> data;

	public GalleryAdapter(Context context, ArrayList<ImageItem> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_thumnail_imgview);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.gallery_thumnail_selected_imgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = data.get(position);
		// 没有系统缩略图时用原图
		String uri = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
		ImageLoader.getInstance().displayImage(uri, holder.imageView, options);
		holder.selectedView.setVisibility(item.getIsSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView selectedView;
	}
}
