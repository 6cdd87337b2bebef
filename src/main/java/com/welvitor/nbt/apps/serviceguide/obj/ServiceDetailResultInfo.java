/*
 * Top-level shape of the detail response: a success flag and the item. The activity reads the item
 * only when the flag is true.
 */
package com.welvitor.nbt.apps.serviceguide.obj;

public class ServiceDetailResultInfo {
	private boolean success;
	private ServiceDetailInfo pispApprItem;

	public ServiceDetailInfo getPispApprItem() {
		return pispApprItem;
	}
	public void setPispApprItem(ServiceDetailInfo pispApprItem) {
		this.pispApprItem = pispApprItem;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
