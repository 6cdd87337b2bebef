/*
 * Holds a single STRANK string, null until setSTRANK is called.
 */
package com.welvitor.nbt.obj;

public class QueryUserStationObj {
	private String STRANK;

	public String getSTRANK() {
		return STRANK;
	}

	public void setSTRANK(String sTRANK) {
		STRANK = sTRANK;
	}
}
