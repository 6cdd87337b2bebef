/*
 * Holds one subway line's id and name as plain strings, with no checks or conversion; both are
 * null until set.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

public class ComSubwayObj {
	private String SUBWAY_NAME;
	private String SUBWAY_ID;
	public void setSUBWAY_ID(String sUBWAY_ID) {
		SUBWAY_ID = sUBWAY_ID;
	}
	public String getSUBWAY_ID() {
		return SUBWAY_ID;
	}
	public void setSUBWAY_NAME(String sUBWAY_NAME) {
		SUBWAY_NAME = sUBWAY_NAME;
	}
	public String getSUBWAY_NAME() {
		return SUBWAY_NAME;
	}
	
			
}
