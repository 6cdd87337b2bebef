/*
 * Point holder with two separate name sets: uppercase LAT, LNG and NAME with getters only, and
 * lowercase latitude and longitude with getlatitude and setlatitude style accessors. Values stored
 * in one set are never seen through the other.
 */
package com.welvitor.nbt.obj;

/**
 * 地图上的一个点：LAT、LNG、NAME（换乘自行车点的返回），
 * latitude、longitude（收藏位置的返回）
 */
public class MapLocation {
	private String LAT;
	private String LNG;
	private String NAME;
	private String latitude;
	private String longitude;

	public String getLAT() {
		return LAT;
	}

	public String getLNG() {
		return LNG;
	}

	public String getNAME() {
		return NAME;
	}

	public String getlatitude() {
		return latitude;
	}

	public void setlatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getlongitude() {
		return longitude;
	}

	public void setlongitude(String longitude) {
		this.longitude = longitude;
	}
}
