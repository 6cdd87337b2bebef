// Stand-in for the Baidu map SDK's MapPoi (both generations): a point of interest printed on the base map.
// The stand-in map has no base map, so no POI is ever clicked; the type exists for the listeners.
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
