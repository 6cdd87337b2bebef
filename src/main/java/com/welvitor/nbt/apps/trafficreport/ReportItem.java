/*
 * Map marker data for one traffic report: an id, a Baidu LatLng position and a type string, all
 * set once by the constructor and only read afterwards.
 */
package com.welvitor.nbt.apps.trafficreport;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的一条路况：编号、位置和类型（堵车、事故、施工、危险）
 */
public class ReportItem {

	private String id;
	private LatLng latLng;
	private String type;

	public ReportItem(String id, LatLng latLng, String type) {
		this.id = id;
		this.latLng = latLng;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	/**
	 * 没有坐标的路况返回null
	 */
	public LatLng getLatLng() {
		return latLng;
	}

	public String getType() {
		return type;
	}
}
