/*
 * Fills each album row with a cover, a name and a picture count. getView inflates the row layout
 * only for a new row and keeps its three child views in a ViewHolder stored as the view's tag. A
 * reused row gets its holder back from that tag. The cover is the bucket's first image, drawn
 * through the inherited showImage.
 */
package com.welvitor.nbt.apps.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.ImageBucket;

import java.util.List;

/**
 * 相册列表：封面（相册里第一张图）、相册名、图片张数
 */
public class ImageBucketAdapter extends ImageListAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context, List<ImageBucket> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so only a new row pays for
		// inflation and findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_bucket_list_item, parent, false);
			holder = new ViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.image_bucket_cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.image_bucket_name);
			holder.countView = (TextView) convertView.findViewById(R.id.image_bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = data.get(position);
		holder.nameView.setText(bucket.getBucketName());
		// The count is passed as the format argument of image_bucket_count_text.
		holder.countView.setText(context.getString(R.string.image_bucket_count_text, bucket.getCount()));
		// A null or empty image list passes null to showImage, which shows the empty image instead
		// of indexing element 0.
		boolean hasImages = bucket.getImageList() != null && bucket.getImageList().size() > 0;
		showImage(hasImages ? bucket.getImageList().get(0) : null, holder.coverView);
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView countView;
	}
}
