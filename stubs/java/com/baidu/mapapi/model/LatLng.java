// Stand-in for the Baidu map SDK's LatLng (v3 API): a geographic point in degrees (BD09LL).
// Keeps latitude and longitude; toString() is deterministic because the app uses it as a map key.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
