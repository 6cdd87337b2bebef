// Stand-in for the Baidu map SDK's MKDrivingRouteResult (v2 search): the planned driving plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKDrivingRouteResult {
	ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
