/*
 * Reverse-geocoded address as read-only values: province, city, district and street are set once
 * in the constructor and only read through getters, with no null checks.
 */
package com.welvitor.nbt.apps.trafficreport.model;

/**
 * 反地理编码得到的地址：省、市、区县、街道
 */
public class AddressInfo {

	private String province;
	private String city;
	private String district;
	private String street;

	public AddressInfo(String province, String city, String district, String street) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
