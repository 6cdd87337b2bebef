/*
 * Holds one line that passes a station: the line name, the station name, and arrival details for
 * both directions, split into a right-side and a left-side entry. Every member is a plain getter
 * or setter, with no checks.
 */
package com.welvitor.nbt.apps.bus.obj;

/**
 * 站点上经过的一条线路：线路名、站名和上下行两个方向的到站信息
 */
public class BuslineInfo {
	private String lineName;
	private String stationName;
	/** 右侧显示的方向（FLAG 1/3） */
	private BuslineDetailInfo rightInfo;
	/** 左侧显示的方向（FLAG 2/4） */
	private BuslineDetailInfo leftInfo;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public BuslineDetailInfo getRightInfo() {
		return rightInfo;
	}

	public void setRightInfo(BuslineDetailInfo rightInfo) {
		this.rightInfo = rightInfo;
	}

	public BuslineDetailInfo getLeftInfo() {
		return leftInfo;
	}

	public void setLeftInfo(BuslineDetailInfo leftInfo) {
		this.leftInfo = leftInfo;
	}
}
