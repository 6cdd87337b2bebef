/*
 * Groups three MapLocation values for one route: START_POINT, START_BICYCLE and END_BICYCLE. Each
 * is stored as passed and reads null until set.
 */
package com.welvitor.nbt.obj;

public class TransferRouteBicycleInfo {
	private MapLocation START_BICYCLE;
	private MapLocation END_BICYCLE;
	private MapLocation START_POINT;

	public void setSTART_BICYCLE(MapLocation mInfo) {
		this.START_BICYCLE = mInfo;
	}

	public MapLocation getSTART_BICYCLE() {
		return this.START_BICYCLE;
	}

	public void setEND_BICYCLE(MapLocation mInfo) {
		this.END_BICYCLE = mInfo;
	}

	public MapLocation getEND_BICYCLE() {
		return this.END_BICYCLE;
	}

	public void setSTART_POINT(MapLocation mInfo) {
		this.START_POINT = mInfo;
	}

	public MapLocation getSTART_POINT() {
		return this.START_POINT;
	}
}
