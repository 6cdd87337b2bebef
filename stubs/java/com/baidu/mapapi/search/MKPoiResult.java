// Stand-in for the Baidu map SDK's MKPoiResult (v2 search): the places of the current page.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	ArrayList<MKPoiInfo> allPoi = new ArrayList<MKPoiInfo>();

	public int getCurrentNumPois() {
		return allPoi.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return allPoi;
	}
}
