// Stand-in for the Baidu map SDK's MKOLUpdateElement (v2): the download state of one city's offline map
// (ratio in percent; update tells whether a newer package exists).
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;
}
