// Stand-in for the Baidu map SDK's BusLineSearch (v3 search), which asks Baidu's servers. Here
// the line is looked up by uid in the place data file (see PlaceData) and its stops are answered
// in order, delivered to the listener on the main looper like the SDK does.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class BusLineSearch {
	/** 公交、地铁平均速度（米/秒）及每站停靠时间（秒） */
	private static final double BUS_SPEED = 20000.0 / 3600;
	private static final double SUBWAY_SPEED = 35000.0 / 3600;
	private static final int STOP_SECONDS = 30;

	private OnGetBusLineSearchResultListener listener;
	private boolean destroyed;

	private BusLineSearch() {
	}

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		if (destroyed || option == null || option.uid == null || option.city == null) {
			return false;
		}
		final BusLineResult result = new BusLineResult();
		PlaceData.Line line = PlaceData.findLine(option.uid);
		if (line == null || !PlaceData.sameCity(line.city, option.city)) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// Step durations here are computed from fixed average speeds plus 30 s per stop (a 556
			// m step by bus gives 100 + 30 s), unlike the SDK, which gets them from its servers.
			double speed = line.subway ? SUBWAY_SPEED : BUS_SPEED;
			for (int i = 0; i < line.stops.size(); i++) {
				PlaceData.Place stop = line.stops.get(i);
				BusLineResult.BusStation station = new BusLineResult.BusStation();
				station.setTitle(stop.name);
				station.setLocation(stop.location);
				result.stations.add(station);
				if (i > 0) {
					LatLng from = line.stops.get(i - 1).location;
					double d = PlaceData.distance(from, stop.location);
					BusLineResult.BusStep step = new BusLineResult.BusStep();
					step.setDistance((int) Math.round(d));
					step.setDuration((int) Math.round(d / speed) + STOP_SECONDS);
					step.setWayPoints(PlaceData.interpolate(from, stop.location, 100));
					result.steps.add(step);
				}
			}
		}
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
