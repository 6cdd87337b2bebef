package com.welvitor.nbt.apps.serviceguide.obj;

/**
 * Request body for the item list query; interfaceAddress selects the endpoint path, apprItemName
 * filters by name (null for all).
 */
public class ServiceListQueryInfo {
	//接口地址
	private String interfaceAddress;
	//办事事项名称
	private String apprItemName;
	//页码
	private int pageIndex;
	//每页条数
	private int pageSize;

	/**
	 * The string fields default to null and the paging fields default to 0 until set. Nothing here
	 * checks the values.
	 */
	public String getInterfaceAddress() {
		return interfaceAddress;
	}
	public void setInterfaceAddress(String interfaceAddress) {
		this.interfaceAddress = interfaceAddress;
	}
	public String getApprItemName() {
		return apprItemName;
	}
	public void setApprItemName(String apprItemName) {
		this.apprItemName = apprItemName;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
