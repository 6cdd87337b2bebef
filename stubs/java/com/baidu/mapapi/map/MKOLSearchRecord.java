// Stand-in for the Baidu map SDK's MKOLSearchRecord (v2): an offline map package in the city list
// (cityType 0 country overview, 1 province with childCities, 2 city; size in bytes).
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}
