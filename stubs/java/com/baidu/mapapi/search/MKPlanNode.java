// Stand-in for the Baidu map SDK's MKPlanNode (v2 search): the start or end of a route search,
// by point, or by name when pt is null.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
