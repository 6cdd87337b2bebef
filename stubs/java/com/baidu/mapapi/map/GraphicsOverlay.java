// Stand-in for the Baidu map SDK's GraphicsOverlay (v2): keeps the Graphics given to setData and draws
// their lines plainly on the map view.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final MapView mapView;
	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	/** Adds a graphic; returns its id (its place in this overlay). */
	public long setData(Graphic graphic) {
		graphics.add(graphic);
		mapView.invalidate();
		return graphics.size() - 1;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Graphic g : graphics) {
			if (g.geometry.polyLine == null) {
				continue;
			}
			paint.setColor(g.symbol.lineColor != null ? g.symbol.lineColor.argb() : 0xFF000000);
			paint.setStrokeWidth(g.symbol.lineWidth);
			Point last = null;
			for (GeoPoint pt : g.geometry.polyLine) {
				Point p = mapView.getProjection().toPixels(pt, null);
				if (last != null) {
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
		}
	}
}
