/*
 * Pairs a subway station id string with a ComSubwayObj holding a line's id and name; both fields
 * stay null until their setters run.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

public class ComSubwayInfo {
	private String SUBWAY_STATION_ID;
	private ComSubwayObj SUBWAY;
	public void setSUBWAY_STATION_ID(String sUBWAY_STATION_ID) {
		SUBWAY_STATION_ID = sUBWAY_STATION_ID;
	}
	public String getSUBWAY_STATION_ID() {
		return SUBWAY_STATION_ID;
	}
	public void setSUBWAY(ComSubwayObj sUBWAY) {
		SUBWAY = sUBWAY;
	}
	public ComSubwayObj getSUBWAY() {
		return SUBWAY;
	}
	
}
