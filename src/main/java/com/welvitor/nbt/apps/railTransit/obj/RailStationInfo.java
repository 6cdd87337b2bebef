/*
 * Holds one station of a line: the line id as an int, and the station id, station name and line
 * name as strings, plus two time strings, FORD_TIME and BACK_TIME. RailLineInfo keeps a list of
 * these. Here the fields and accessors use upper-case names, unlike the other records.
 */
package com.welvitor.nbt.apps.railTransit.obj;

public class RailStationInfo {

	
	public int getSUBWAY_ID() {
		return SUBWAY_ID;
	}
	public void setSUBWAY_ID(int subwayId) {
		SUBWAY_ID = subwayId;
	}
	public String getSUBWAY_STATION_ID() {
		return SUBWAY_STATION_ID;
	}
	public void setSUBWAY_STATION_ID(String subwayStationId) {
		SUBWAY_STATION_ID = subwayStationId;
	}
	public String getSUBWAY_STATION_NAME() {
		return SUBWAY_STATION_NAME;
	}
	public void setSUBWAY_STATION_NAME(String subwayStationName) {
		SUBWAY_STATION_NAME = subwayStationName;
	}

	public String getFORD_TIME() {
		return FORD_TIME;
	}
	public void setFORD_TIME(String fORD_TIME) {
		FORD_TIME = fORD_TIME;
	}
	public String getBACK_TIME() {
		return BACK_TIME;
	}
	public void setBACK_TIME(String bACK_TIME) {
		BACK_TIME = bACK_TIME;
	}
	public String getSUBWAY_NAME() {
		return SUBWAY_NAME;
	}
	public void setSUBWAY_NAME(String sUBWAY_NAME) {
		SUBWAY_NAME = sUBWAY_NAME;
	}

	/**
	 * SUBWAY_ID is an int while SUBWAY_STATION_ID is a String. RailStationDetail and SubwayStation
	 * hold station ids as ints.
	 */
	private int SUBWAY_ID;
		
	private String SUBWAY_STATION_ID;
	
	private String SUBWAY_STATION_NAME;
	
	private String SUBWAY_NAME;
	
	private String FORD_TIME;
	
	private String BACK_TIME;
}
