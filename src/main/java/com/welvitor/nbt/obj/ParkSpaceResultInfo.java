/*
 * Holds a success flag and a list of ParkSpaceObj from a live-space response. success is false and
 * the list null until their setters are called, so callers must check both before iterating.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*双向停车*/
/**
 * @Title: ParkSpaceResultInfo.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 双向实时车位信息
 */
public class ParkSpaceResultInfo {
	private boolean success;
	/**
	 * @Field: parkInfoList
	 */
	private ArrayList<ParkSpaceObj> parkInfoList;
	
	public void setsuccess(boolean success) {
		this.success = success;
	}

	public boolean getsuccess() {
		return success;
	}
	public void setparkInfoList(ArrayList<ParkSpaceObj> parkInfoList) {
		this.parkInfoList = parkInfoList;
	}
	public ArrayList<ParkSpaceObj> getparkInfoList() {
		return parkInfoList;
	}
}
