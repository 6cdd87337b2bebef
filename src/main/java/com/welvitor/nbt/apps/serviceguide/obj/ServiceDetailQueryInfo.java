/*
 * Request parameters for the detail query: the endpoint path and the item id, both set by the
 * detail activity before the call.
 */
package com.welvitor.nbt.apps.serviceguide.obj;

public class ServiceDetailQueryInfo {
	//接口地址
	private String interfaceAddress;
	//办事主键
	private String apprItemId;
	
	public String getInterfaceAddress() {
		return interfaceAddress;
	}
	public void setInterfaceAddress(String interfaceAddress) {
		this.interfaceAddress = interfaceAddress;
	}
	public String getApprItemId() {
		return apprItemId;
	}
	public void setApprItemId(String apprItemId) {
		this.apprItemId = apprItemId;
	}

}
