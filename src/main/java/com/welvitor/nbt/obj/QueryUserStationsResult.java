package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * Station query envelope. Here success is a String rather than a boolean, so callers must compare
 * text instead of testing a flag.
 */
public class QueryUserStationsResult {
	/**
	 * @Field: message
	 */
	private String message;
	/**
	 * @param message the message to set
	 */
	public void setmessage(String message) {
		this.message = message;
	}
	/**
	 * @return the message
	 */
	public String getmessage() {
		return message;
	}
	/**
	 * @Field: success
	 */
	private String success;
	/**
	 * @param success the success to set
	 */
	public void setsuccess(String success) {
		this.success = success;
	}
	/**
	 * @return the success
	 */
	public String getsuccess() {
		return success;
	}
	/**
	 * @Field: DATALIST
	 */
	private ArrayList<QueryUserStationObj> DATALIST;
	/**
	 * @param dATALIST the dATALIST to set
	 */
	public void setDATALIST(ArrayList<QueryUserStationObj> dATALIST) {
		DATALIST = dATALIST;
	}
	/**
	 * @return the dATALIST
	 */
	public ArrayList<QueryUserStationObj> getDATALIST() {
		return DATALIST;
	}
}
