// Stand-in for the Baidu map SDK's Projection (both generations): converts between map points and the map
// view's pixels with a plain Web-Mercator projection around the map's centre at its zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Mercator x of a longitude at zoom 0 (world of 256 pixels). */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0 * 256.0;
	}

	/** Mercator y of a latitude at zoom 0 (world of 256 pixels). */
	static double worldY(double latitude) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0;
	}

	private double scale() {
		return Math.pow(2, mapView.getMap().getMapStatus().zoom);
	}

	/** v3: the pixel of the map view where the point is. */
	public Point toScreenLocation(LatLng latLng) {
		MapStatus status = mapView.getMap().getMapStatus();
		double s = scale();
		double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * s + mapView.getWidth() / 2.0;
		double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * s + mapView.getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** v3: the point under a pixel of the map view. */
	public LatLng fromScreenLocation(Point point) {
		MapStatus status = mapView.getMap().getMapStatus();
		double s = scale();
		double wx = worldX(status.target.longitude) + (point.x - mapView.getWidth() / 2.0) / s;
		double wy = worldY(status.target.latitude) + (point.y - mapView.getHeight() / 2.0) / s;
		double longitude = wx / 256.0 * 360.0 - 180.0;
		double n = Math.PI - 2.0 * Math.PI * wy / 256.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}

	/** v2: the point under a pixel of the map view. */
	public GeoPoint fromPixels(int x, int y) {
		LatLng latLng = fromScreenLocation(new Point(x, y));
		return new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
	}

	/** v2: the pixel of the map view where the point is, written into out (or a new Point). */
	public Point toPixels(GeoPoint geoPoint, Point out) {
		Point p = toScreenLocation(new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint.getLongitudeE6() / 1E6));
		if (out == null) {
			return p;
		}
		out.set(p.x, p.y);
		return out;
	}
}
