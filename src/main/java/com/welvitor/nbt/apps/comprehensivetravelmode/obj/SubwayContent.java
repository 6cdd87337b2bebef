/*
 * Holds one subway station from a nearby LBS cloud search, with the station id, its line's id,
 * distance and location. Unlike BusContent it does not override equals, so two stations with the
 * same name stay distinct objects.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.List;

/**
 * 百度LBS云检索返回的一个地铁站
 */
public class SubwayContent {

	/** 站名 */
	private String title;

	/** 与检索中心的距离（米） */
	private String distance;

	/** 所属地铁线路名称 */
	private String description;

	/** 地铁站id */
	private String subway_station_id;

	/** 地铁线路id */
	private String subway_id;

	/** 位置：[经度, 纬度] */
	private List<String> location;

	public String gettitle() {
		return title;
	}

	public String getdistance() {
		return distance;
	}

	public String getdescription() {
		return description;
	}

	public void setdescription(String description) {
		this.description = description;
	}

	public String getsubway_station_id() {
		return subway_station_id;
	}

	public String getsubway_id() {
		return subway_id;
	}

	public List<String> getlocation() {
		return location;
	}
}
