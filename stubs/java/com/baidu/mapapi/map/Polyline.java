// Stand-in for the Baidu map SDK's Polyline (v3): a line overlay made by BaiduMap.addOverlay(PolylineOptions);
// keeps its points and draws them as a plain line.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	private final List<LatLng> points;
	private final int color;
	private final int width;

	Polyline(List<LatLng> points, int color, int width) {
		this.points = points;
		this.color = color;
		this.width = width;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		Point last = null;
		for (LatLng ll : points) {
			Point p = mapView.getMap().getProjection().toScreenLocation(ll);
			if (last != null) {
				canvas.drawLine(last.x, last.y, p.x, p.y, paint);
			}
			last = p;
		}
	}
}
