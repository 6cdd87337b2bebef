// Stand-in for the Baidu map SDK's Overlay, the one base class of both API generations here:
// v3 (Marker, Polyline, Text: made by BaiduMap.addOverlay, removed with remove()) and v2 (ItemizedOverlay,
// MyLocationOverlay, GraphicsOverlay, RouteOverlay, PopupOverlay: put in MapView.getOverlays()).
// It keeps what the code sets; the map view draws it plainly and hit-tests it for clicks.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
	/** The v3 map that holds this overlay (null for v2 overlays or once removed). */
	BaiduMap map;
	Bundle extraInfo;
	int zIndex;

	/** Takes this overlay off its map (v3). */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		invalidateMap();
	}

	void invalidateMap() {
		if (map != null) {
			map.invalidate();
		}
	}

	/** Draws this overlay plainly on the map view. */
	void draw(Canvas canvas, MapView mapView) {
	}
}
