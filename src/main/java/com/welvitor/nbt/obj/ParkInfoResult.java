/*
 * Holds a count and a list of ParkObj. total is set separately from contents, so nothing here
 * keeps it equal to the list size.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*路内停车信息*/
/**
 * @Title: ParkInfoResult.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 所有停车场信息
 */
public class ParkInfoResult {
	private int total;
	private ArrayList<ParkObj> contents;
	public void settotal(int total) {
		this.total = total;
	}
	public int gettotal() {
		return total;
	}
	public void setcontents(ArrayList<ParkObj> contents) {
		this.contents = contents;
	}
	public ArrayList<ParkObj> getcontents() {
		return contents;
	}
}
