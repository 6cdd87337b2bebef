// Stand-in for the Baidu map SDK's MyLocationOverlay (v2): shows the LocationData given to setData as a
// plain dot on the map view (its fields are read when the map draws).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
		mapView.invalidate();
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data != null && (data.latitude != 0 || data.longitude != 0)) {
			mapView.drawLocation(canvas, new LatLng(data.latitude, data.longitude));
		}
	}
}
