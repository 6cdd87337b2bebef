/*
 * Binds each ImageItem of one album to a grid cell. ImageListAdapter supplies context, data and
 * showImage; this class inflates the cell, caches its two ImageViews in a ViewHolder, draws the
 * thumbnail and toggles the selection mark.
 */
package com.welvitor.nbt.apps.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.ImageItem;

import java.util.ArrayList;

/**
 * 一个相册里的图片网格：缩略图，加上选中标记（选中时显示）
 */
public class GalleryAdapter extends ImageListAdapter<ImageItem> {

	public GalleryAdapter(Context context, ArrayList<ImageItem> data) {
		super(context, data);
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
		showImage(item, holder.imageView);
		// INVISIBLE rather than GONE keeps the mark's space, so cells keep their layout as
		// selection changes. Setting it on every bind also clears a stale mark from a recycled
		// cell.
		holder.selectedView.setVisibility(item.getIsSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView selectedView;
	}
}
