package com.welvitor.nbt.apps.serviceguide.obj;

import java.util.List;

/**
 * Top level of the item list response; apprItemList is only read when success is true.
 */
public class ServiceListResultInfo {
	private boolean success;
	private List<ServiceListInfo> apprItemList;

	public boolean isSuccess() {
		return success;
	}
	/**
	 * This is null if the response had no list.
	 */
	public List<ServiceListInfo> getApprItemList() {
		return apprItemList;
	}
}
