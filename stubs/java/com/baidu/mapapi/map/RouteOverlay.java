// Stand-in for the Baidu map SDK's RouteOverlay (v2): shows a route from the search module (MKRoute) as a
// plain line with its start and end as items.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(MKRoute route) {
		removeAll();
		this.route = route;
		if (route != null) {
			if (route.getStart() != null) {
				addItem(new OverlayItem(route.getStart(), null, null));
			}
			if (route.getEnd() != null) {
				addItem(new OverlayItem(route.getEnd(), null, null));
			}
		}
	}

	@Override
	public boolean removeAll() {
		route = null;
		return super.removeAll();
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (route != null && route.getArrayPoints() != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xCC3F7FD8);
			paint.setStrokeWidth(6);
			for (ArrayList<GeoPoint> part : route.getArrayPoints()) {
				Point last = null;
				for (GeoPoint pt : part) {
					Point p = mapView.getProjection().toPixels(pt, null);
					if (last != null) {
						canvas.drawLine(last.x, last.y, p.x, p.y, paint);
					}
					last = p;
				}
			}
		}
		super.draw(canvas, mapView);
	}
}
