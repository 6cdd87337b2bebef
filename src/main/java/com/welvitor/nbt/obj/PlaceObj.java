/*
 * Start or end point of a trip plan: key, city and map location, each with a getter and a setter.
 */
package com.welvitor.nbt.obj;

import com.baidu.mapapi.model.LatLng;

/**
 * 出行规划的起点或终点：名称、城市、位置
 */
public class PlaceObj {
	private String key;
	private String city;
	private LatLng location;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
