/*
 * Holds one city-list entry: the city name and the letter key used to sort and group it.
 */
package com.welvitor.nbt.apps.cityList;

/**
 * 城市列表的一项：城市名与其拼音首字母
 */
public class CityModel {
	private String cityName;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
