// Stand-in for the Baidu map SDK's MKSearch (v2 search), which asks Baidu's servers. Here the
// answers come from the place data file (see core.PlaceData), as with the v3 search stand-ins:
// a POI search in a city finds the places whose name (or category, or address) holds the
// keyword (first page of 10); a reverse geocode gives the address of the nearest named place; a
// driving search builds the route between the two nodes (by point, or by a place name of the
// data) with route.RouteBuilder. Answers go to the listener on the main looper; the error
// argument is 0, or 100 (result not found) with a null result.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.RouteBuilder;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final int TYPE_POI_LIST = 11;
	private static final int PAGE_CAPACITY = 10;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, String key) {
		if (city == null || key == null) {
			return -1;
		}
		MKPoiResult result = new MKPoiResult();
		for (int score = 4; score >= 1 && result.allPoi.size() < PAGE_CAPACITY; score--) {
			for (PlaceData.Place p : PlaceData.getPlaces()) {
				if (result.allPoi.size() < PAGE_CAPACITY && PlaceData.sameCity(p.city, city)
						&& PlaceData.match(p, key) == score) {
					MKPoiInfo info = new MKPoiInfo();
					info.name = p.name;
					info.address = p.address;
					info.city = p.city;
					info.pt = toGeoPoint(p.location);
					result.allPoi.add(info);
				}
			}
		}
		final MKPoiResult answer = result.allPoi.isEmpty() ? null : result;
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(answer, TYPE_POI_LIST, answer == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint pt) {
		if (pt == null) {
			return -1;
		}
		PlaceData.Place p = PlaceData.nearest(toLatLng(pt));
		MKAddrInfo info = null;
		if (p != null) {
			info = new MKAddrInfo();
			info.geoPt = pt;
			MKGeocoderAddressComponent c = new MKGeocoderAddressComponent();
			c.province = p.province;
			c.city = p.city;
			c.district = p.district;
			c.street = p.street;
			c.streetNumber = p.streetNumber;
			info.addressComponents = c;
			info.strAddr = (p.province.equals(p.city) ? "" : p.province) + p.city + p.district + p.street
					+ p.streetNumber;
		}
		final MKAddrInfo answer = info;
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(answer, answer == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (start == null || end == null) {
			return -1;
		}
		LatLng from = locate(startCity, start);
		LatLng to = locate(endCity, end);
		MKDrivingRouteResult result = null;
		if (from != null && to != null) {
			DrivingRouteLine line = RouteBuilder.driving(from, to,
					DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST).getRouteLines().get(0);
			MKRoute route = new MKRoute();
			route.start = toGeoPoint(from);
			route.end = toGeoPoint(to);
			for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
				ArrayList<GeoPoint> pts = new ArrayList<GeoPoint>();
				for (LatLng ll : step.getWayPoints()) {
					pts.add(toGeoPoint(ll));
				}
				route.arrayPoints.add(pts);
			}
			MKRoutePlan plan = new MKRoutePlan();
			plan.routes.add(route);
			result = new MKDrivingRouteResult();
			result.plans.add(plan);
		}
		final MKDrivingRouteResult answer = result;
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(answer, answer == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	/** 节点坐标；没有坐标时按名称在城市内查找 */
	private static LatLng locate(String city, MKPlanNode node) {
		if (node.pt != null) {
			return toLatLng(node.pt);
		}
		if (node.name == null) {
			return null;
		}
		List<PlaceData.Place> places = PlaceData.getPlaces();
		for (int score = 4; score >= 1; score--) {
			for (PlaceData.Place p : places) {
				if ((city == null || PlaceData.sameCity(p.city, city)) && PlaceData.match(p, node.name) == score) {
					return p.location;
				}
			}
		}
		return null;
	}

	private static GeoPoint toGeoPoint(LatLng ll) {
		return new GeoPoint((int) Math.round(ll.latitude * 1e6), (int) Math.round(ll.longitude * 1e6));
	}

	private static LatLng toLatLng(GeoPoint pt) {
		return new LatLng(pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6);
	}
}
