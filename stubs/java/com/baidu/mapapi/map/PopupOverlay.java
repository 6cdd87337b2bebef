// Stand-in for the Baidu map SDK's PopupOverlay (v2): a bubble of one or more images shown on the map view
// at a point, lifted by yOffset pixels. Each image is a real child view; a click on image i calls
// PopupClickListener.onClickedPopup(i). hidePop takes the bubble off.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint pt, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, pt, yOffset);
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint pt, int yOffset) {
		hidePop();
		LinearLayout box = new LinearLayout(mapView.getContext());
		box.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < bitmaps.length; i++) {
			final int index = i;
			ImageView image = new ImageView(mapView.getContext());
			image.setImageBitmap(bitmaps[i]);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickedPopup(index);
					}
				}
			});
			box.addView(image);
		}
		shown = box;
		mapView.addAnchoredView(box, new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6), -yOffset);
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeAnchoredView(shown);
			shown = null;
		}
	}
}
