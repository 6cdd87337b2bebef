// Stand-in for the Baidu map SDK's Geometry (v2): the shape of a Graphic (here a polyline of points).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	GeoPoint[] polyLine;

	public void setPolyLine(GeoPoint[] points) {
		this.polyLine = points;
	}
}
