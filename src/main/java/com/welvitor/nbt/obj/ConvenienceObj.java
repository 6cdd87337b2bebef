/*
 * One nearby service point from a location search: title, address, phone, location as a string
 * array, distance, score and a map LatLng.
 */
package com.welvitor.nbt.obj;

import com.baidu.mapapi.model.LatLng;

/**
 * 便民服务点（LBS周边检索返回的一项）
 */
public class ConvenienceObj {
	private String title;
	private String address;
	private String tel;
	/** {经度, 纬度} */
	private String[] location;
	/** 距离（米） */
	private String distance;
	/** 召车成功指数 */
	private String scoreLog;
	/** 地图上的位置，由location得出 */
	private LatLng latLng;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String[] getLocation() {
		return location;
	}

	public void setLocation(String[] location) {
		this.location = location;
	}

	/**
	 * distance can be read but has no setter in this class.
	 */
	public String getDistance() {
		return distance;
	}

	public String getScoreLog() {
		return scoreLog;
	}

	public void setScoreLog(String scoreLog) {
		this.scoreLog = scoreLog;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	/**
	 * latLng is stored only through this setter; nothing in this class computes it from location,
	 * so a caller has to set both for them to agree.
	 */
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}
