// Stand-in for the Baidu map SDK's DrivingRouteLine (v3 search): a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	public static class DrivingStep extends RouteStep {
		RouteNode entrance;
		RouteNode exit;
		String instructions;
		int direction;

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		public String getInstructions() {
			return instructions;
		}

		/** 路段方向（度，正北为 0，顺时针） */
		public int getDirection() {
			return direction;
		}
	}
}
