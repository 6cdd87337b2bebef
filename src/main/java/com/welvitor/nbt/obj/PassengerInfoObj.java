/*
 * Holds one passenger's id, name and ticket type strings, plus an itemIndex int.
 */
package com.welvitor.nbt.obj;

public class PassengerInfoObj {
	private String PASG_ID; 		//乘客编号
	private String PASG_NAME; 		//乘客姓名
	private String TICKET_TYPE; 	//优惠类型

	/**
	 * Separate from the three passenger values; it defaults to 0 and is stored as given with no
	 * range check, so the caller keeps it valid.
	 */
	private int itemIndex;
	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}
	public int getItemIndex() {
		return itemIndex;
	}
	public void setPASG_ID(String PASG_ID) {
		this.PASG_ID = PASG_ID;
	}
	public String getPASG_ID() {
		return PASG_ID;
	}
	public void setPASG_NAME(String PASG_NAME) {
		this.PASG_NAME = PASG_NAME;
	}
	public String getPASG_NAME() {
		return PASG_NAME;
	}
	public void setTICKET_TYPE(String TICKET_TYPE) {
		this.TICKET_TYPE = TICKET_TYPE;
	}
	public String getTICKET_TYPE() {
		return TICKET_TYPE;
	}

}
