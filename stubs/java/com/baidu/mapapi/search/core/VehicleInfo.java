// Stand-in for the Baidu map SDK's VehicleInfo (v3 search): the bus or subway line ridden in a
// transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private String title;
	private String uid;
	private int passStationNum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public void setPassStationNum(int passStationNum) {
		this.passStationNum = passStationNum;
	}
}
