/*
 * Plain mutable holder for one traffic report: its location down to county, a road name, an
 * information count and a condition level. Every value is kept as a String with a getter and
 * setter, and each stays null until it is set.
 */
package com.welvitor.nbt.apps.secretary.obj;

public class TrafficInfo {

	private String trafficCounty;
	
	private String trafficProvince;//省份
	
	private String trafficCity;//地市

	private String trafficRoadName;//路段名
	
	/**
	 * Held as text, so a caller must convert it before doing any arithmetic. Nothing checks that
	 * it holds digits.
	 */
	private String trafficInfoCount;//信息条数
	
	private String trafficlevel;//路况级别

	public String getTrafficlevel() {
		return trafficlevel;
	}

	public void setTrafficlevel(String trafficlevel) {
		this.trafficlevel = trafficlevel;
	}

	public String getTrafficRoadName() {
		return trafficRoadName;
	}

	public void setTrafficRoadName(String trafficRoadName) {
		this.trafficRoadName = trafficRoadName;
	}

	public String getTrafficInfoCount() {
		return trafficInfoCount;
	}

	public void setTrafficInfoCount(String trafficInfoCount) {
		this.trafficInfoCount = trafficInfoCount;
	}


	public String getTrafficCounty() {
		return trafficCounty;
	}

	public void setTrafficCounty(String trafficCounty) {
		this.trafficCounty = trafficCounty;
	}

	public String getTrafficProvince() {
		return trafficProvince;
	}

	public void setTrafficProvince(String trafficProvince) {
		this.trafficProvince = trafficProvince;
	}

	public String getTrafficCity() {
		return trafficCity;
	}

	public void setTrafficCity(String trafficCity) {
		this.trafficCity = trafficCity;
	}

}
