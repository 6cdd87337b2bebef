// Stand-in for the Baidu map SDK's MKRoutePlan (v2 search): one plan made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
	ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
