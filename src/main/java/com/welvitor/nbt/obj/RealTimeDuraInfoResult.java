/*
 * Holds one response: a list of RealTimeDuraInfo, a station name, a line name, a strank string and
 * a success flag. isSuccess returns false until setSuccess(true) is called. getDURAS returns null
 * until a list is set, so a response with no list differs from one with an empty list.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * @Title: RealTimeDuraInfoResult.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 公交实时预计到达时长
 */
public class RealTimeDuraInfoResult {
	private ArrayList<RealTimeDuraInfo> DURAS;
	private String stationName;
	private boolean success;
	private String busLineName;
	private String strank;
	
	public String getbusLineName() {
		return busLineName;
	}

	public void setbusLineName(String busLineName) {
		this.busLineName = busLineName;
	}

	public String getstrank() {
		return strank;
	}

	public void setstrank(String strank) {
		this.strank = strank;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ArrayList<RealTimeDuraInfo> getDURAS() {
		return DURAS;
	}

	public void setDURAS(ArrayList<RealTimeDuraInfo> dURAS) {
		DURAS = dURAS;
	}
}
