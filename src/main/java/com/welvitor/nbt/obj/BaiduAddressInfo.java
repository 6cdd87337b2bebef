/*
 * Plain holder for a resolved address: province, city, district and street, plus latitude and
 * longitude, all as strings with a getter and a setter each.
 */
package com.welvitor.nbt.obj;

/**
 * 百度地址解析得到的地址信息
 */
public class BaiduAddressInfo {
	private String Province;
	private String City;
	private String District;
	private String Street;
	private String Latitude;
	/**
	 * The field and its accessors are spelled Longtitude, so callers must use getLongtitude and
	 * setLongtitude.
	 */
	private String Longtitude;

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongtitude() {
		return Longtitude;
	}

	public void setLongtitude(String longtitude) {
		Longtitude = longtitude;
	}
}
