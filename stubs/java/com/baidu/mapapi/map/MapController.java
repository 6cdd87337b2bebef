// Stand-in for the Baidu map SDK's MapController (v2): moves and zooms its MapView (the same status the v3
// BaiduMap keeps). animateTo reports onMapAnimationFinish to the view's MKMapViewListener on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	private static LatLng toLatLng(GeoPoint pt) {
		return new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
	}

	public void setCenter(GeoPoint pt) {
		BaiduMap map = mapView.getMap();
		map.changeStatus(new MapStatus(toLatLng(pt), map.getMapStatus().zoom));
	}

	public void animateTo(GeoPoint pt) {
		setCenter(pt);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapView.mapViewListener() != null) {
					mapView.mapViewListener().onMapAnimationFinish();
				}
			}
		});
	}

	public void setZoom(float zoom) {
		BaiduMap map = mapView.getMap();
		map.changeStatus(new MapStatus(map.getMapStatus().target, BaiduMap.clampZoom(zoom)));
	}

	/** Whether taps on the map reach its overlays and listeners. */
	public void enableClick(boolean enabled) {
		mapView.setClickEnabled(enabled);
	}
}
