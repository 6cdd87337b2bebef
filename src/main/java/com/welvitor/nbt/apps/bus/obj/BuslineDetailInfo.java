/*
 * Holds one line's start and end names, flagsx, durTime, station and strank, with plain getters
 * and setters.
 */
package com.welvitor.nbt.apps.bus.obj;

/**
 * 线路信息
 */
public class BuslineDetailInfo {
	private String startName;
	private String endName;
	/**
	 * flagsx is a String here, unlike the int flagsx in BusQueryLiveInfo.
	 */
	private String flagsx;
	/**
	 * durTime and station start at -1 rather than 0, so unset values read back as -1 while an
	 * unset strank reads back as 0.
	 */
	private int durTime = -1;
	private int station = -1;
	private int strank;
	public String getStartName() {
		return startName;
	}
	public void setStartName(String startName) {
		this.startName = startName;
	}
	public String getEndName() {
		return endName;
	}
	public void setEndName(String endName) {
		this.endName = endName;
	}
	public String getFlagsx() {
		return flagsx;
	}
	public void setFlagsx(String flagsx) {
		this.flagsx = flagsx;
	}
	public int getDurTime() {
		return durTime;
	}
	public void setDurTime(int durTime) {
		this.durTime = durTime;
	}
	public int getStation() {
		return station;
	}
	public void setStation(int station) {
		this.station = station;
	}
	public int getStrank() {
		return strank;
	}
	public void setStrank(int strank) {
		this.strank = strank;
	}
	
}
