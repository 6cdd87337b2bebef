// Stand-in for the Baidu map SDK's PoiInfo (v3 search): one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public enum POITYPE {
		POINT,
		BUS_STATION,
		BUS_LINE,
		SUBWAY_STATION,
		SUBWAY_LINE
	}

	public String name;
	public String uid;
	public String address;
	public String city;
	public POITYPE type;
	public LatLng location;
}
