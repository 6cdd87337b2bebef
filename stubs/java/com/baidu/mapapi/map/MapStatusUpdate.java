// Stand-in for the Baidu map SDK's MapStatusUpdate (v3): a change of the map status (new centre, new zoom,
// or the centre and zoom that show given bounds), applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	/** The status after this change, for a map view of the given size in pixels. */
	MapStatus apply(MapStatus current, int width, int height) {
		if (bounds != null) {
			LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
			double dx = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
			double dy = Math.abs(Projection.worldY(bounds.northeast.latitude) - Projection.worldY(bounds.southwest.latitude));
			float z = BaiduMap.MAX_ZOOM;
			if (dx > 0 || dy > 0) {
				double fit = Math.min(dx > 0 ? Math.max(width, 1) / dx : Double.MAX_VALUE,
						dy > 0 ? Math.max(height, 1) / dy : Double.MAX_VALUE);
				z = (float) (Math.log(fit) / Math.log(2));
			}
			return new MapStatus(center, BaiduMap.clampZoom(z));
		}
		return new MapStatus(target != null ? target : current.target,
				zoom != null ? BaiduMap.clampZoom(zoom) : current.zoom);
	}
}
