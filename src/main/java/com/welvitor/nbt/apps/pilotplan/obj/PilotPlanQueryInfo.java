/*
 * Bundles the parameters of a pilot plan query: an interface address, a date, an English ship
 * name, and page and rows values for paging. All fields are plain properties: page and rows
 * default to 0 and the strings to null until set.
 */
package com.welvitor.nbt.apps.pilotplan.obj;

public class PilotPlanQueryInfo {
	
	private String interfaceAddress;
	private String pilotDate;
	private String shipNameEn;
	private long page;
	private long rows;
	
	public String getInterfaceAddress() {
		return interfaceAddress;
	}
	public void setInterfaceAddress(String interfaceAddress) {
		this.interfaceAddress = interfaceAddress;
	}
	public String getPilotDate() {
		return pilotDate;
	}
	public void setPilotDate(String pilotDate) {
		this.pilotDate = pilotDate;
	}
	public String getShipNameEn() {
		return shipNameEn;
	}
	public void setShipNameEn(String shipNameEn) {
		this.shipNameEn = shipNameEn;
	}
	public long getPage() {
		return page;
	}
	public void setPage(long page) {
		this.page = page;
	}
	public long getRows() {
		return rows;
	}
	public void setRows(long rows) {
		this.rows = rows;
	}
	
}
