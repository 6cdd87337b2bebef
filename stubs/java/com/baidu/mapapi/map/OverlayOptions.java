// Stand-in for the Baidu map SDK's OverlayOptions (v3): the description from which BaiduMap.addOverlay
// makes an overlay (MarkerOptions, TextOptions, PolylineOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/** Makes the overlay these options describe. */
	abstract Overlay createOverlay();
}
