/*
 * Holds a station name and a state string. The one-argument constructor sets only the station, so
 * state stays null until setState.
 */
package com.welvitor.nbt.apps.bus.obj;

public class BusQueryLiveInfo_BackUp {
	private String mState;
	private String mStation;
	public BusQueryLiveInfo_BackUp(){
	}
	public BusQueryLiveInfo_BackUp(String station){
		mStation = station;
	}
	public String getState() {
		return mState;
	}
	public void setState(String mState) {
		this.mState = mState;
	}
	public String getStation() {
		return mStation;
	}
	public void setStation(String mStation) {
		this.mStation = mStation;
	}
	
}
