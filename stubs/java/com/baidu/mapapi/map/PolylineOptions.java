// Stand-in for the Baidu map SDK's PolylineOptions (v3): points, colour and width of a line overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xFF000000;
	int width = 5;
	Bundle extraInfo;
	int zIndex;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	/** ARGB colour. */
	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Polyline polyline = new Polyline(new ArrayList<LatLng>(points), color, width);
		polyline.extraInfo = extraInfo;
		polyline.zIndex = zIndex;
		return polyline;
	}
}
