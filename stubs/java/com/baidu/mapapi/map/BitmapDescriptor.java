// Stand-in for the Baidu map SDK's BitmapDescriptor (v3): an image for markers and info windows, taken
// from a resource id (decoded when the map first draws it) or from a snapshot of a view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
	private final int resourceId;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		this.resourceId = 0;
		this.bitmap = bitmap;
	}

	/** The image, decoding the resource with the given context the first time; null once recycled. */
	Bitmap getBitmap(Context context) {
		if (bitmap == null && resourceId != 0 && context != null) {
			Drawable drawable = context.getResources().getDrawable(resourceId);
			int w = Math.max(1, drawable.getIntrinsicWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
