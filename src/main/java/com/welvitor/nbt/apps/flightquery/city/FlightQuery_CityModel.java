/*
 * Plain holder for one city in the flight city list: name, code, pinyin and nameSort, each with a
 * getter and setter and filled in by whoever builds the list.
 */
package com.welvitor.nbt.apps.flightquery.city;

/**
 * 航班城市列表的一项：城市名、编码、拼音与拼音首字母
 */
public class FlightQuery_CityModel {
	private String cityName;
	private String cityCode;
	private String cityPy;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityPy() {
		return cityPy;
	}

	public void setCityPy(String cityPy) {
		this.cityPy = cityPy;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
