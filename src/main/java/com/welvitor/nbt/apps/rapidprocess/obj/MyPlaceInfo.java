/*
 * Holds a claim point's name, address, phone and coordinates. The values are set once in the
 * constructor and only read afterwards.
 */
package com.welvitor.nbt.apps.rapidprocess.obj;

/**
 * 快赔点：名称、地址、电话和经纬度
 */
public class MyPlaceInfo {

	private String name;
	private String address;
	private String phone;
	private double latitude;
	private double longtitude;

	/**
	 * Latitude comes before longtitude here, and both are stored exactly as given.
	 */
	public MyPlaceInfo(String name, String address, String phone, double latitude, double longtitude) {
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}
}
