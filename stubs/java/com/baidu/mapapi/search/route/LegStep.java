// Stand-in helper for the Baidu map SDK's route steps (no class of the SDK): what a walking and a
// driving step have alike, from where to where it goes, the spoken instruction and the direction.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

class LegStep extends RouteStep {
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
