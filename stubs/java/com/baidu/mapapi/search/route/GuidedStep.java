// Stand-in helper for the Baidu map SDK's route steps (no class of the SDK): what the walking,
// driving and transit steps have alike, from where to where a step goes and its instruction.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

class GuidedStep extends RouteStep {
	RouteNode entrance;
	RouteNode exit;
	String instructions;

	public RouteNode getEntrance() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}

	public String getInstructions() {
		return instructions;
	}
}
