// Stand-in for the Baidu map SDK's WalkingRouteLine (v3 search): a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	public static class WalkingStep extends LegStep {
	}
}
