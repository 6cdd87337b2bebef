/*
 * Holds two separate lists of PathCollectInfo, one for ADD_MYPATHS_FLAG and one for
 * DELETE_MYPATH_FLAG, each with its own accessor pair. The lists are not linked, so a response
 * that sets only one leaves the other null.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class PathCollectResult {
	
	/**
	 * @Field: ADD_MYPATHS_FLAG
	 */
	private ArrayList<PathCollectInfo> ADD_MYPATHS_FLAG;
	/**
	 * @Field: DELETE_MYPATH_FLAG
	 */
	private ArrayList<PathCollectInfo> DELETE_MYPATH_FLAG;
	public void setDELETE_MYPATH_FLAG(
			ArrayList<PathCollectInfo> dELETE_MYPATH_FLAG) {
		DELETE_MYPATH_FLAG = dELETE_MYPATH_FLAG;
	}
	public ArrayList<PathCollectInfo> getDELETE_MYPATH_FLAG() {
		return DELETE_MYPATH_FLAG;
	}
	/**
	 * @param aDD_MYPATHS_FLAG the aDD_MYPATHS_FLAG to set
	 */
	public void setADD_MYPATHS_FLAG(ArrayList<PathCollectInfo> aDD_MYPATHS_FLAG) {
		ADD_MYPATHS_FLAG = aDD_MYPATHS_FLAG;
	}
	/**
	 * @return the aDD_MYPATHS_FLAG
	 */
	public ArrayList<PathCollectInfo> getADD_MYPATHS_FLAG() {
		return ADD_MYPATHS_FLAG;
	}
}
