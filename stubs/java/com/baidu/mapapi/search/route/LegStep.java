// Stand-in helper for the Baidu map SDK's route steps (no class of the SDK): a walking or a
// driving step, which also has a direction.
package com.baidu.mapapi.search.route;

class LegStep extends GuidedStep {
	int direction;

	/** 路段方向（度，正北为 0，顺时针） */
	public int getDirection() {
		return direction;
	}
}
