/*
 * Holds a list of RoadReportInfo entries and a separate total count. The two are stored
 * independently, so nothing keeps total equal to the list size.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class RoadReportInfoResult {
	private ArrayList<RoadReportInfo> DATALIST;
	private int total;

	public void settotal(int no) {
		this.total = no;
	}

	public int gettotal() {
		return this.total;
	}

	public void setDATALIST(ArrayList<RoadReportInfo> list) {
		this.DATALIST = list;
	}

	public ArrayList<RoadReportInfo> getDATALIST() {
		return this.DATALIST;
	}
}
