package com.welvitor.nbt.apps.pilotplan.obj;

import java.util.List;

/**
 * Result of a pilot plan query; result is only read when success is true.
 */
public class PilotPlanResultInfo {
	/**
	 * There are no setters. Unless filled some other way, success is false and result is null.
	 */
	private boolean success;
	private List<PilotPlanInfo> result;

	public boolean isSuccess() {
		return success;
	}
	public List<PilotPlanInfo> getResult() {
		return result;
	}
}
