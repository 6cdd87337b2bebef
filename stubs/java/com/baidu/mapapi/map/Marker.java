// Stand-in for the Baidu map SDK's Marker (v3): a point overlay made by BaiduMap.addOverlay(MarkerOptions).
// Keeps its options, position and icon; the map view draws its icon and reports clicks on it to the
// map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	/** Size in pixels of the stand-in's plain dot when a marker has no icon bitmap. */
	static final int PLAIN_SIZE = 24;

	private final MarkerOptions options;
	private LatLng position;
	private BitmapDescriptor icon;

	Marker(MarkerOptions options) {
		this.options = options;
		this.position = options.position;
		this.icon = options.icon;
		if (icon == null && options.icons != null && !options.icons.isEmpty()) {
			icon = options.icons.get(0);
		}
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		invalidateMap();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		invalidateMap();
	}

	/** The screen rectangle of the icon, anchored at its bottom centre; null when off the map. */
	Rect bounds(MapView mapView) {
		if (position == null || !options.visible) {
			return null;
		}
		Point p = mapView.getMap().getProjection().toScreenLocation(position);
		Bitmap bitmap = icon == null ? null : icon.getBitmap(mapView.getContext());
		int w = bitmap == null ? PLAIN_SIZE : bitmap.getWidth();
		int h = bitmap == null ? PLAIN_SIZE : bitmap.getHeight();
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Rect r = bounds(mapView);
		if (r == null) {
			return;
		}
		Bitmap bitmap = icon == null ? null : icon.getBitmap(mapView.getContext());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, r.left, r.top, null);
		} else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFFE53935);
			canvas.drawCircle(r.centerX(), r.centerY(), PLAIN_SIZE / 2f, paint);
		}
	}
}
