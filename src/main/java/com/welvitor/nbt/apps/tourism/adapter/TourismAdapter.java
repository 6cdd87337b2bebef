/*
 * Binds a list of TourismInfo entries to tourism_list_item rows showing summary, price, title and
 * a thumbnail. getView reuses recycled rows through a Holder stored in the view's tag. It loads
 * thumbnails with Universal Image Loader from the remote service URL plus the item's servlet path,
 * falling back to a bundled drawable when that path is null or empty. The callback field applies a
 * bitmap only to an ImageView whose tag still equals the URL it was loaded for.
 */
package com.welvitor.nbt.apps.tourism.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.gallery.ImageCallback;
import com.welvitor.nbt.obj.TourismInfo;

import java.util.ArrayList;

public class TourismAdapter extends BaseImageAdapter {

	private ArrayList<TourismInfo> data;
	private Context context;

	public TourismAdapter(Context context, ArrayList<TourismInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Keeps the given list itself rather than a copy; null is allowed and shows an empty list.
	 */
	public void refreshData(ArrayList<TourismInfo> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {

		return data != null ? data.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class Holder {
		private TextView contextTextView;
		private TextView priceTextView;
		private ImageView thumbnailImgView;
		private TextView titleView;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Holder holder = null;

		// New rows get their child views looked up once and cached in the Holder; recycled rows
		// read the Holder back from the tag.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.tourism_list_item, null);
			holder = new Holder();
			holder.contextTextView = (TextView) arg1.findViewById(R.id.tourism_summary);
			holder.priceTextView = (TextView) arg1.findViewById(R.id.tourism_price);
			holder.thumbnailImgView = (ImageView) arg1.findViewById(R.id.tourism_item_img);
			holder.titleView = (TextView) arg1.findViewById(R.id.tourism_title);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();
		}
		TourismInfo obj = (TourismInfo) getItem(arg0);

		holder.contextTextView.setText(obj.getscenicDesc());
		// An empty ticket string clears the price instead of showing a bare currency sign.
		if(!"".equals(obj.getticket())){
		holder.priceTextView.setText("￥" + obj.getticket());
		}else{
		holder.priceTextView.setText(null);
		}
		holder.titleView.setText(obj.getscenicName());

		// The tag is reset first so a recycled row never keeps the URL of the item it showed
		// before.
		holder.thumbnailImgView.setTag(null);
		if (null==obj.getservletPath()||obj.getservletPath().length()==0) {
			holder.thumbnailImgView.setImageResource(R.drawable.umeng_socialize_share_pic);
		} else {
			String imgPath = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL_V2
					+obj.getservletPath();
			holder.thumbnailImgView.setTag(imgPath);
			
			//ImageLoader
			ImageLoader.getInstance().displayImage(imgPath, holder.thumbnailImgView, options);
		}

		return arg1;
		
	}

	ImageCallback callback = new ImageCallback() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (null != imageView) {
				if (null != bitmap) {
					String url = (String) params[0];
					// Matching the URL to the tag drops bitmaps that arrive after the row was
					// reused for another item.
					if (url != null && url.equals((String) imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	};
}
