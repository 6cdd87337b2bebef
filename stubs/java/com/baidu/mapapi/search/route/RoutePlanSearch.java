// Stand-in for the Baidu map SDK's RoutePlanSearch (v3 search), which asks Baidu's servers. Here
// the routes are built between the two given points by RouteBuilder (distances from the points,
// durations from a speed per mode, transit over the lines of the place data file) and delivered
// to the listener on the main looper, like the SDK does.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PlaceData;

/**
 * This stub has no biking or mass-transit search, unlike the SDK, so those callbacks never fire.
 */
public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (!valid(option == null ? null : option.from, option == null ? null : option.to)) {
			return false;
		}
		final WalkingRouteResult result = RouteBuilder.walking(option.from.location, option.to.location);
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (!valid(option == null ? null : option.from, option == null ? null : option.to)) {
			return false;
		}
		final DrivingRouteResult result = RouteBuilder.driving(option.from.location, option.to.location,
				option.policy);
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (!valid(option == null ? null : option.from, option == null ? null : option.to)
				|| option.city == null) {
			return false;
		}
		final TransitRouteResult result = RouteBuilder.transit(option.from.location, option.to.location,
				option.city, option.policy);
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private boolean valid(PlanNode from, PlanNode to) {
		return !destroyed && from != null && to != null && from.location != null && to.location != null;
	}
}
