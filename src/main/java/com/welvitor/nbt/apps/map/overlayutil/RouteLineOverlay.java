/*
 * Base for planned-route overlays. setData stores one route line, and getOverlayOptions, called by
 * addToMap, emits a start marker, a terminal marker and then whatever the subclass's addSteps
 * adds. Subclasses can override getStartMarker or getTerminalMarker to change the end icons.
 * addWholeLine joins the way points of every step into one polyline.
 */
package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条规划路线（驾车、步行、公交换乘）：起点、终点标注，再由子类按各段加折线
 */
public abstract class RouteLineOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {

	protected L mRouteLine = null;

	public RouteLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置路线数据
	 * @param line 路线
	 */
	public void setData(L line) {
		this.mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// The end markers go in first, so they come before all step overlays in the returned list.
		addEndMarker(options, mRouteLine.getStarting(), getStartMarker(), R.drawable.icon_rail_002);
		addEndMarker(options, mRouteLine.getTerminal(), getTerminalMarker(), R.drawable.icon_rail_005);
		addSteps(options);
		return options;
	}

	private static void addEndMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon,
			int defaultIcon) {
		// A missing node or location skips only that marker, and the rest of the route is still
		// drawn.
		if (node != null && node.getLocation() != null) {
			options.add(new MarkerOptions().position(node.getLocation())
					.icon(icon != null ? icon : BitmapDescriptorFactory.fromResource(defaultIcon))
					.title(node.getTitle()).zIndex(10));
		}
	}

	/**
	 * 各段的覆盖物（加在起点、终点标注之后）
	 */
	protected abstract void addSteps(List<OverlayOptions> options);

	/**
	 * 沿各段途经点的一条折线（至少两个点时）
	 */
	protected void addWholeLine(List<OverlayOptions> options, int color) {
		// Called from addSteps after getOverlayOptions has checked that mRouteLine is not null.
		List<LatLng> points = new ArrayList<LatLng>();
		// Way points are joined in step order, and steps without way points add nothing.
		if (mRouteLine.getAllStep() != null) {
			for (RouteStep step : mRouteLine.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		// With fewer than two points no line is added. For example, a single step with one way
		// point yields only the end markers.
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).color(color).zIndex(0));
		}
	}

	/**
	 * 起点图标，null时用默认图标
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/**
	 * 终点图标，null时用默认图标
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
