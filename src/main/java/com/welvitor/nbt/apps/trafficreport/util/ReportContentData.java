/*
 * Road location of a report as read-only values: province, city, county and road name are set once
 * by the constructor and only exposed through getters, with no null checks.
 */
package com.welvitor.nbt.apps.trafficreport.util;

/**
 * 路况所在道路：省、市、区县、道路名
 */
public class ReportContentData {

	private String province;
	private String city;
	private String county;
	private String roadName;

	public ReportContentData(String province, String city, String county, String roadName) {
		this.province = province;
		this.city = city;
		this.county = county;
		this.roadName = roadName;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getRoadName() {
		return roadName;
	}
}
