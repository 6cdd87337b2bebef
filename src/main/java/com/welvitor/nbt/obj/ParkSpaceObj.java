/*
 * Holds one parking lot's live record: code, system code, name, office phone, id, and total and
 * free space counts. The counts are ints that start at 0 and are stored exactly as set. Nothing
 * here checks that freePos stays within 0 to totalPos, so a caller working out used spaces, such
 * as 120 total minus 30 free giving 90, must guard its own inputs.
 */
package com.welvitor.nbt.obj;

/*双向停车*/
public class ParkSpaceObj {
	private String parkCode;
	private String parkSysCode;
	private String parkName;
	private String officePhone;
	private String parkId;
	private int totalPos;
	private int freePos;
	public void setparkCode(String parkCode) {
		this.parkCode = parkCode;
	}
	public String getparkCode() {
		return parkCode;
	}
	public void setparkSysCode(String parkSysCode) {
		this.parkSysCode = parkSysCode;
	}
	public String getparkSysCode() {
		return parkSysCode;
	}
	public void setparkName(String parkName) {
		this.parkName = parkName;
	}
	public String getparkName() {
		return parkName;
	}
	public void setofficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getofficePhone() {
		return officePhone;
	}
	public void setparkId(String parkId) {
		this.parkId = parkId;
	}
	public String getparkId() {
		return parkId;
	}
	public void settotalPos(int totalPos) {
		this.totalPos = totalPos;
	}
	public int gettotalPos() {
		return totalPos;
	}
	public void setfreePos(int freePos) {
		this.freePos = freePos;
	}
	public int getfreePos() {
		return freePos;
	}
}
