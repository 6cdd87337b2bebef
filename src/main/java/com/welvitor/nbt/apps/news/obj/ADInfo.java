/*
 * Holds one advertisement record as ten plain string fields: popup path, state, expiry and
 * effective dates, name, priority, receiver type, id, state update time and text. Each field has a
 * getter and a setter, and toString prints them all. Nothing here parses or checks the values, so
 * dates and priority stay in whatever text form the setter received, and unset fields read as
 * null.
 */
package com.welvitor.nbt.apps.news.obj;

public class ADInfo {
	
	// 广告弹出路径
	private String POPU_URL;
	// 广告状态
	private String STATE;
	// 广告过期时间
	private String EXP_DATE;
	// 广告主题名称
	private String ADVER_NAME;
	// 优先级
	private String PRIORITY;
	// 广告接收者类型
	private String RECEIVER_TYPE;
	// 广告ID
	private String ADVERT_ID;
	// 状态更新时间
	private String STATE_DATE;
	// 广告说明
	private String ADVER_TEXT;
	// 广告生效时间
	private String EFF_DATE;
	public String getPOPU_URL() {
		return POPU_URL;
	}
	public void setPOPU_URL(String pOPU_URL) {
		POPU_URL = pOPU_URL;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getEXP_DATE() {
		return EXP_DATE;
	}
	public void setEXP_DATE(String eXP_DATE) {
		EXP_DATE = eXP_DATE;
	}
	public String getADVER_NAME() {
		return ADVER_NAME;
	}
	public void setADVER_NAME(String aDVER_NAME) {
		ADVER_NAME = aDVER_NAME;
	}
	public String getPRIORITY() {
		return PRIORITY;
	}
	public void setPRIORITY(String pRIORITY) {
		PRIORITY = pRIORITY;
	}
	public String getRECEIVER_TYPE() {
		return RECEIVER_TYPE;
	}
	public void setRECEIVER_TYPE(String rECEIVER_TYPE) {
		RECEIVER_TYPE = rECEIVER_TYPE;
	}
	public String getADVERT_ID() {
		return ADVERT_ID;
	}
	public void setADVERT_ID(String aDVERT_ID) {
		ADVERT_ID = aDVERT_ID;
	}
	public String getSTATE_DATE() {
		return STATE_DATE;
	}
	public void setSTATE_DATE(String sTATE_DATE) {
		STATE_DATE = sTATE_DATE;
	}
	public String getADVER_TEXT() {
		return ADVER_TEXT;
	}
	public void setADVER_TEXT(String aDVER_TEXT) {
		ADVER_TEXT = aDVER_TEXT;
	}
	public String getEFF_DATE() {
		return EFF_DATE;
	}
	public void setEFF_DATE(String eFF_DATE) {
		EFF_DATE = eFF_DATE;
	}
	/**
	 * Lists all ten fields in declaration order; string concatenation prints unset fields as
	 * "null".
	 */
	@Override
	public String toString() {
		return "ADInfo [POPU_URL=" + POPU_URL + ", STATE=" + STATE
				+ ", EXP_DATE=" + EXP_DATE + ", ADVER_NAME=" + ADVER_NAME
				+ ", PRIORITY=" + PRIORITY + ", RECEIVER_TYPE=" + RECEIVER_TYPE
				+ ", ADVERT_ID=" + ADVERT_ID + ", STATE_DATE=" + STATE_DATE
				+ ", ADVER_TEXT=" + ADVER_TEXT + ", EFF_DATE=" + EFF_DATE
				+ "]";
	}
	
	
	

}
