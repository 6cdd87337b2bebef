/*
 * Draws a driving route as the start and end markers from RouteLineOverlay plus one polyline
 * through the way points of every step.
 */
package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 驾车路线：起点、终点标注和沿各段途经点的折线
 */
public class DrivingRouteOverlay extends RouteLineOverlay<DrivingRouteLine> {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	protected void addSteps(List<OverlayOptions> options) {
		// The same blue that BusLineOverlay uses for its line.
		addWholeLine(options, 0xAA1565C0);
	}
}
