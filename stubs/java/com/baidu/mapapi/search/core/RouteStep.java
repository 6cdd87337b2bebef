// Stand-in for the Baidu map SDK's RouteStep (v3 search): one step of a route line with its
// distance (metres), duration (seconds) and way points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
	private int distance;
	private int duration;
	private List<LatLng> wayPoints;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	public void setWayPoints(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}
}
