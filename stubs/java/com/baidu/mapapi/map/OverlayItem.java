// Stand-in for the Baidu map SDK's OverlayItem (v2): one point of an ItemizedOverlay with a title, a
// snippet and an optional marker drawable of its own.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;
	/** Set by ItemizedOverlay.boundCenterBottom: the marker's bottom centre sits on the point (else its centre). */
	boolean anchorBottom;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	Drawable marker() {
		return marker;
	}
}
