// Stand-in for the Baidu map SDK's MKOLUpdateElement (v3): the download state of one city's offline map
// (ratio in percent; update tells whether a newer package exists).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;
}
