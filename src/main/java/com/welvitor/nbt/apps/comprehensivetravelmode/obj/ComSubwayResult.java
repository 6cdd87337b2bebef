/*
 * Wraps a subway lookup result: a success flag, false by default, and a list of ComSubwayInfo
 * station entries.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.ArrayList;

public class ComSubwayResult {
	private ArrayList<ComSubwayInfo> STATIONS;
	private boolean SUCCESS;
	public void setSUCCESS(boolean sUCCESS) {
		SUCCESS = sUCCESS;
	}
	public boolean getSUCCESS() {
		return SUCCESS;
	}
	public void setSTATIONS(ArrayList<ComSubwayInfo> STATIONS) {
		this.STATIONS = STATIONS;
	}
	public ArrayList<ComSubwayInfo> getSTATIONS() {
		
		// Returns the stored list reference itself, or null if the setter was never called.
		return this.STATIONS;
	}
	
}
