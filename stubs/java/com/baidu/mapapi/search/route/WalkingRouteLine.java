// Stand-in for the Baidu map SDK's WalkingRouteLine (v3 search): a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	public static class WalkingStep extends RouteStep {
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
