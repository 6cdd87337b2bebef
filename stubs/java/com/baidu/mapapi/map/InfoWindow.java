// Stand-in for the Baidu map SDK's InfoWindow (v3): a view (or an image with a click listener) shown on the
// map at a point, lifted by yOffset pixels (negative is up). BaiduMap.showInfoWindow puts it on the map view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import android.view.View;

public class InfoWindow {
	final View view;
	final BitmapDescriptor bitmapDescriptor;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.bitmapDescriptor = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
