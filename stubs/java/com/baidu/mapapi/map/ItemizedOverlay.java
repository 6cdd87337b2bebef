// Stand-in for the Baidu map SDK's ItemizedOverlay (v2): a list of OverlayItems drawn with their marker
// (or the overlay's default marker). A tap on the map view on an item calls onTap(index); a tap elsewhere
// calls onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	/** Size in pixels of the plain dot drawn for an item without a marker drawable. */
	private static final int PLAIN_SIZE = 24;

	protected MapView mMapView;
	private final Drawable defaultMarker;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mMapView = mapView;
	}

	@SuppressWarnings("unchecked")
	public void addItem(OverlayItem item) {
		items.add((T) item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public ArrayList<T> getAllItem() {
		return new ArrayList<T>(items);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** Shows the item's current marker; false if the item is not on this overlay. */
	public boolean updateItem(OverlayItem item) {
		if (!items.contains(item)) {
			return false;
		}
		mMapView.invalidate();
		return true;
	}

	/** Anchors the item's marker at its bottom centre. */
	protected void boundCenterBottom(OverlayItem item) {
		item.anchorBottom = true;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	private Rect bounds(OverlayItem item, MapView mapView) {
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		Drawable d = item.marker() != null ? item.marker() : defaultMarker;
		int w = d == null || d.getIntrinsicWidth() <= 0 ? PLAIN_SIZE : d.getIntrinsicWidth();
		int h = d == null || d.getIntrinsicHeight() <= 0 ? PLAIN_SIZE : d.getIntrinsicHeight();
		int top = item.anchorBottom ? p.y - h : p.y - h / 2;
		return new Rect(p.x - w / 2, top, p.x - w / 2 + w, top + h);
	}

	/** Index of the top item whose marker covers the pixel, or -1. */
	int hitItem(int x, int y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (bounds(items.get(i), mMapView).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFE53935);
		for (T item : new ArrayList<T>(items)) {
			Rect r = bounds(item, mapView);
			Drawable d = item.marker() != null ? item.marker() : defaultMarker;
			if (d != null) {
				d.setBounds(r);
				d.draw(canvas);
			} else {
				canvas.drawCircle(r.centerX(), r.centerY(), PLAIN_SIZE / 2f, paint);
			}
		}
	}
}
