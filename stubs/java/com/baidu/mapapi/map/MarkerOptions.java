// Stand-in for the Baidu map SDK's MarkerOptions (v3): keeps icon(s), position, title and flags of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {
	BitmapDescriptor icon;
	ArrayList<BitmapDescriptor> icons;
	/**
	 * Never read here; the SDK uses period as an animated marker's frame interval.
	 */
	int period = 20;
	LatLng position;
	boolean draggable;
	boolean visible = true;
	String title;
	Bundle extraInfo;
	int zIndex;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** Frames of an animated marker; the plain map shows the first. */
	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Marker marker = new Marker(this);
		marker.extraInfo = extraInfo;
		marker.zIndex = zIndex;
		return marker;
	}
}
