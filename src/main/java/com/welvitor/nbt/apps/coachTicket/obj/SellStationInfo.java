package com.welvitor.nbt.apps.coachTicket.obj;

/**
 * @project 车站信息obj
 */
public class SellStationInfo {
	
	/**
	 * Kept as a string even though it holds a count, so callers must parse it before comparing to
	 * 0.
	 */
	private String SALEDAYS;//队列	含义：0表示停运，大于0的为可售天数
	/**
	 * Carried as received; nothing in this class reads or checks it.
	 */
	private String UnitID;//队列
	private String SELLSTATIONNAME;//车站名
	private String SELLSTATIONID;//车站id
	private String SELLSTATIONNAMESHORT;//车站简称 含义：例如“南京”
	/**
	 * Free text shown to the user before buying; may be null if the source omits it.
	 */
	private String STATIONEXPLAIN; //则特别说明对购票的一些注释或说明	

	/**
	 * 设置队列含义：0表示停运，大于0的为可售天数
	 * @param sALEDAYS
	 */
	public void setSALEDAYS(String sALEDAYS) {
		SALEDAYS = sALEDAYS;
	}
	
	/**
	 * 获取队列	含义：0表示停运，大于0的为可售天数
	 * @return
	 */
	public String getSALEDAYS() {
		return SALEDAYS;
	}
	/**
	 * 设置UnitID
	 * @param unitID
	 */
	public void setUnitID(String unitID) {
		UnitID = unitID;
	}
	/**
	 * 获取UnitID
	 * @return UnitID
	 */
	public String getUnitID() {
		return UnitID;
	}
	/**
	 * 设置车站名
	 * @param sELLSTATIONNAME
	 */
	public void setSELLSTATIONNAME(String sELLSTATIONNAME) {
		SELLSTATIONNAME = sELLSTATIONNAME;
	}
	/**
	 * 获取车站名
	 * @return SELLSTATIONNAME
	 */
	public String getSELLSTATIONNAME() {
		return SELLSTATIONNAME;
	}
	/**
	 * 设置车站id
	 * @param sELLSTATIONID
	 */
	public void setSELLSTATIONID(String sELLSTATIONID) {
		SELLSTATIONID = sELLSTATIONID;
	}
	/**
	 * 获取车站id
	 * @return SELLSTATIONID
	 */
	public String getSELLSTATIONID() {
		return SELLSTATIONID;
	}

	/**
	 * 设置车站简称 含义：例如“南京”
	 * @param SELLSTATIONNAMESHORT
	 */
	public void setSELLSTATIONNAMESHORT(String SELLSTATIONNAMESHORT) {
		this.SELLSTATIONNAMESHORT = SELLSTATIONNAMESHORT;
	}
	
	/**
	 * 获取车站简称  含义：例如“南京”
	 * @return
	 */
	public String getSELLSTATIONNAMESHORT() {
		return SELLSTATIONNAMESHORT;
	}
	/**
	 * 设置特别说明
	 * @param str
	 */
	public void setSTATIONEXPLAIN(String str){
		STATIONEXPLAIN = str;
	}
	/**
	 * 获取特别说明
	 * @return str
	 */
	public String getSTATIONEXPLAIN(){
		return STATIONEXPLAIN;
	}
	
}
