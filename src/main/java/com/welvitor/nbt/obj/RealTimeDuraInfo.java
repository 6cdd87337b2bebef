/*
 * Holds three ints, STATIONS, DURA and distance, each 0 until its setter runs and stored with no
 * range check; this class fixes no units for them.
 */
package com.welvitor.nbt.obj;

/**
 * @Title: RealTimeDuraInfo.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 公交实时预计到达时长
 */
public class RealTimeDuraInfo {
	private int STATIONS;
	private int DURA;
	
	private int distance;
	
	public void setdistance(int distance) {
		this.distance = distance;
	}

	public int getdistance() {
		return distance;
	}
	
	public int getSTATIONS() {
		return STATIONS;
	}
	public void setSTATIONS(int sTATIONS) {
		STATIONS = sTATIONS;
	}
	public int getDURA() {
		return DURA;
	}
	public void setDURA(int dURA) {
		DURA = dURA;
	}
}
