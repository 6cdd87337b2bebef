package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线：起点、终点标注和沿各段途经点的折线
 */
public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine mRouteLine = null;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置路线数据
	 * @param line 步行路线
	 */
	public void setData(WalkingRouteLine line) {
		this.mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			BitmapDescriptor start = getStartMarker();
			options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
					.icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.drawable.icon_rail_002))
					.title(mRouteLine.getStarting().getTitle()).zIndex(10));
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			BitmapDescriptor end = getTerminalMarker();
			options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
					.icon(end != null ? end : BitmapDescriptorFactory.fromResource(R.drawable.icon_rail_005))
					.title(mRouteLine.getTerminal().getTitle()).zIndex(10));
		}
		List<LatLng> points = new ArrayList<LatLng>();
		if (mRouteLine.getAllStep() != null) {
			for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).color(0xAA2E7D32).zIndex(0));
		}
		return options;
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

	/**
	 * 本路线的标注被点击时吃掉这次点击
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return mOverlayList.contains(polyline);
	}
}
