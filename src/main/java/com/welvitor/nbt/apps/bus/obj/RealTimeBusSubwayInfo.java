/*
 * Holds one subway line name, kept in a station's SUBWAY_LINES list.
 */
package com.welvitor.nbt.apps.bus.obj;

public class RealTimeBusSubwayInfo {

	//**对应地铁线路**/
	private String SUBWAY_NAME;

	public String getSUBWAY_NAME() {
		return SUBWAY_NAME;
	}

	public void setSUBWAY_NAME(String sUBWAY_NAME) {
		SUBWAY_NAME = sUBWAY_NAME;
	}
	
}
