/*
 * Builds the overlay options for one bus line result: a marker for each station that has a
 * location, and one polyline along the line. setData stores the result, and
 * OverlayManager.addToMap later calls getOverlayOptions to turn it into map overlays.
 */
package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路：各站标注和沿线折线
 */
public class BusLineOverlay extends OverlayManager {

	private BusLineResult mBusLineResult = null;

	public BusLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置线路数据
	 * @param result 公交线路查询结果
	 */
	public void setData(BusLineResult result) {
		this.mBusLineResult = result;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Returning null tells addToMap there is nothing to draw.
		if (mBusLineResult == null || mBusLineResult.getStations() == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> stationPoints = new ArrayList<LatLng>();
		for (BusLineResult.BusStation station : mBusLineResult.getStations()) {
			// A station without a location gets neither a marker nor a point in the fallback line.
			if (station.getLocation() == null) {
				continue;
			}
			stationPoints.add(station.getLocation());
			options.add(new MarkerOptions().position(station.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
					.title(station.getTitle()).zIndex(10));
		}
		// 沿线折线：有分段途经点时用途经点，否则依次连接各站
		List<LatLng> points = new ArrayList<LatLng>();
		if (mBusLineResult.getSteps() != null) {
			for (BusLineResult.BusStep step : mBusLineResult.getSteps()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		// Fewer than two way points cannot form a line, so the station points are used instead.
		// For example, steps with no way points and three located stations give a three-point line
		// through those stations.
		if (points.size() < 2) {
			points = stationPoints;
		}
		// If the stations also give fewer than two points, only the markers are returned.
		if (points.size() >= 2) {
			// zIndex 0 keeps the line under the station markers at zIndex 10.
			options.add(new PolylineOptions().points(points).width(10).color(0xAA1565C0).zIndex(0));
		}
		return options;
	}
}
