// Stand-in for the Baidu map SDK's MKAddrInfo (v2 search): the address of a point (reverse
// geocode answer).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
	public GeoPoint geoPt;
}
