/*
 * Holds a success flag and a list of BusInvestigateObj entries, set and read through plain
 * accessors; the list stays null until setDATALIST assigns one.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

public class BusInvestigateResult {
	private boolean SUCCESS;
	private ArrayList<BusInvestigateObj> DATALIST;
	public void setSUCCESS(boolean result) {
		SUCCESS = result;
	}
	public boolean getSUCCESS() {
		return SUCCESS;
	}
	public void setDATALIST(ArrayList<BusInvestigateObj> list) {
		this.DATALIST = list;
	}
	public ArrayList<BusInvestigateObj> getDATALIST() {
		return DATALIST;
	}
}
