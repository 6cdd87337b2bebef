/*
 * Draws a transit route step by step. Each riding step gets a boarding marker at its entrance, and
 * every step with enough points gets its own polyline, coloured for subway, other vehicle or
 * walking.
 */
package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.welvitor.nbt.R;

import java.util.List;

/**
 * 公交换乘路线：起点、终点、每段乘车的上车站标注，每段一条折线（步行段与乘车段颜色不同）
 */
public class TransitRouteOverlay extends RouteLineOverlay<TransitRouteLine> {

	private static final int WALK_COLOR = 0xAA2E7D32;
	private static final int BUS_COLOR = 0xAA1565C0;
	private static final int SUBWAY_COLOR = 0xAAC62828;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	protected void addSteps(List<OverlayOptions> options) {
		if (mRouteLine.getAllStep() != null) {
			for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
				// A step without vehicle info is treated as walking and keeps the green.
				int color = WALK_COLOR;
				// Subway steps get red, and every other vehicle step gets blue.
				if (step.getVehicleInfo() != null) {
					color = step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY
							? SUBWAY_COLOR : BUS_COLOR;
					// The boarding marker sits at zIndex 5, above the lines at 0 and below the end
					// markers at 10.
					if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
						options.add(new MarkerOptions().position(step.getEntrance().getLocation())
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
								.title(step.getVehicleInfo().getTitle()).zIndex(5));
					}
				}
				// A line uses only that step's own way points, so a step with fewer than two
				// leaves a gap between its neighbours' lines.
				if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
					options.add(new PolylineOptions().points(step.getWayPoints()).width(10).color(color).zIndex(0));
				}
			}
		}
	}
}
