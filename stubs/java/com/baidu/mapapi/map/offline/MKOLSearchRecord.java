// Stand-in for the Baidu map SDK's MKOLSearchRecord (v3): an offline map package in the city list
// (cityType 0 country overview, 1 province with childCities, 2 city; size in bytes).
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public long size;
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}
