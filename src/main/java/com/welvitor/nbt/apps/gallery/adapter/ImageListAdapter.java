/*
 * Base for the gallery list adapters. It holds the context and the list and answers count, item
 * and id from that list. It gives subclasses showImage, which loads one picture through the shared
 * ImageLoader with the options inherited from BaseImageAdapter.
 */
package com.welvitor.nbt.apps.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.ImageUtil.ImageItem;

import java.util.List;

/**
 * 相册界面的列表（相册、相册里的图片）：一组数据，每行一项；图片显示缩略图
 */
abstract class ImageListAdapter<T> extends BaseImageAdapter {

	protected final Context context;
	protected final List<T> data;

	ImageListAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself.
		return position;
	}

	/**
	 * 显示图片的缩略图，没有系统缩略图时用原图；image 为 null 时显示空图
	 */
	protected void showImage(ImageItem image, ImageView view) {
		String uri = null;
		if (image != null) {
			// The thumbnail path wins, and the full image path is used only when the thumbnail
			// path is null.
			uri = image.getThumbnailPath() != null ? image.getThumbnailPath() : image.getImagePath();
		}
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
