/*
 * Holds one advertisement as thirteen String fields, each with a plain getter and setter, plus a
 * toString that prints every field. Line records keep lists of these ads in ADV_LINE and
 * ADV_COMMON, and station records keep a list in ADV_STATION and a single one in ADV. Nothing here
 * checks, parses or fills in a value, so a field that was never set stays null.
 */
package com.welvitor.nbt.apps.bus.obj;

public class RealTimeBusAdInfo {
	
	//广告投放线路编号	
	private	String BUS_LINE_ID;
	//广告链接	
	private	String POPU_URL;
	//状态	
	private	String STATE;
	//广告失效日期	
	private	String EXP_DATE;
	//广告名称	
	private	String ADVER_NAME;
	//广告投放站点编号
	private	String STATION_ID;
	//排序
	private	String	PRIORITY;
	//接收对象	
	private	String	RECEIVER_TYPE;
	//广告编号
	private	String	ADVERT_ID;
	//状态生效日
	private	String	STATE_DATE;
	//广告内容
	private String ADVER_TEXT;
	//广告来源	
	private	String	ORI_FLAG;
	//广告生效日期
	private	String	EFF_DATE;
	/**
	 * BUS_LINE_ID and STATION_ID sit side by side on one ad, and the class does not require either
	 * of them to be set.
	 */
	public String getBUS_LINE_ID() {
		return BUS_LINE_ID;
	}
	public void setBUS_LINE_ID(String bUS_LINE_ID) {
		BUS_LINE_ID = bUS_LINE_ID;
	}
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
	/**
	 * EXP_DATE, STATE_DATE and EFF_DATE are kept as raw text, so any date parsing or comparing is
	 * left to the code that reads them.
	 */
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
	public String getSTATION_ID() {
		return STATION_ID;
	}
	public void setSTATION_ID(String sTATION_ID) {
		STATION_ID = sTATION_ID;
	}
	/**
	 * PRIORITY is held as text rather than as a number, and nothing in this class converts it.
	 */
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
	public String getORI_FLAG() {
		return ORI_FLAG;
	}
	public void setORI_FLAG(String oRI_FLAG) {
		ORI_FLAG = oRI_FLAG;
	}
	public String getEFF_DATE() {
		return EFF_DATE;
	}
	public void setEFF_DATE(String eFF_DATE) {
		EFF_DATE = eFF_DATE;
	}
	@Override
	public String toString() {
		// Builds the text by plain concatenation, so an unset field shows as the word null. For
		// example, an ad with only ADVERT_ID set to A1 prints ADVERT_ID=A1 and every other field
		// as =null.
		return "RealTimeBusAdInfo [BUS_LINE_ID=" + BUS_LINE_ID + ", POPU_URL="
				+ POPU_URL + ", STATE=" + STATE + ", EXP_DATE=" + EXP_DATE
				+ ", ADVER_NAME=" + ADVER_NAME + ", STATION_ID=" + STATION_ID
				+ ", PRIORITY=" + PRIORITY + ", RECEIVER_TYPE="
				+ RECEIVER_TYPE + ", ADVERT_ID=" + ADVERT_ID
				+ ", STATE_DATE=" + STATE_DATE + ", ADVER_TEXT=" + ADVER_TEXT
				+ ", ORI_FLAG=" + ORI_FLAG + ", EFF_DATE=" + EFF_DATE + "]";
	}
	

}
