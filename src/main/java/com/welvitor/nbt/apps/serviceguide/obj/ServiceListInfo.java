package com.welvitor.nbt.apps.serviceguide.obj;

/**
 * One row of the service item list.
 */
public class ServiceListInfo {
	//办事主键
	private String apprItemId;
	//事项名称
	private String apprItemName;
	//审批类型
	private String apprType;

	/**
	 * There are no setters; callers can only read the fields.
	 */
	public String getApprItemId() {
		return apprItemId;
	}
	public String getApprItemName() {
		return apprItemName;
	}
	public String getApprType() {
		return apprType;
	}
}
