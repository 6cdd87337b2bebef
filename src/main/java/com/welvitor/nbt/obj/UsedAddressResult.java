/*
 * Holds a reply with two lists, SCENICRECOM of TourismInfo and QUERY_MYPATH_BYPAGE of PathObj,
 * plus a success flag. Either list is null until set, and success reads false until set.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class UsedAddressResult {
	private ArrayList<TourismInfo> SCENICRECOM;
	private ArrayList<PathObj> QUERY_MYPATH_BYPAGE;
	private boolean success;

	public void setScenicrecom(ArrayList<TourismInfo> list) {
		this.SCENICRECOM = list;
	}

	public ArrayList<TourismInfo> getScenicrecom() {
		return this.SCENICRECOM;
	}

	public void setQUERY_MYPATH_BYPAGE(ArrayList<PathObj> list) {
		this.QUERY_MYPATH_BYPAGE = list;
	}

	public ArrayList<PathObj> getQUERY_MYPATH_BYPAGE() {
		return this.QUERY_MYPATH_BYPAGE;
	}

	public void setSuccess(boolean mSuccess) {
		this.success = mSuccess;
	}

	public boolean getSuccess() {
		return this.success;
	}
}
