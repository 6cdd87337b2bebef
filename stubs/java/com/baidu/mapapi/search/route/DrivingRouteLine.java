// Stand-in for the Baidu map SDK's DrivingRouteLine (v3 search): a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	public static class DrivingStep extends LegStep {
	}
}
