/*
 * Holds one tip advertisement as twelve String fields and a boolean isShown. The text fields are
 * those of RealTimeBusAdInfo without BUS_LINE_ID and STATION_ID, plus IS_DEFAULT. The two classes
 * are separate and share no parent, so a field added to one does not reach the other.
 */
package com.welvitor.nbt.apps.bus.obj;

public class RealTimeBusTipAdvInfo {

	//广告链接	
	private	String 	POPU_URL;
	//状态	
	private	String	STATE;
	//广告失效日期	
	private	String	EXP_DATE;
	//广告名称	
	private	String	ADVER_NAME;
	//排序	
	private	String	PRIORITY;
	//接收对象	
	private	String	RECEIVER_TYPE;
	//广告编号
	private	String	ADVERT_ID;
	//状态生效日
	private	String	STATE_DATE;
	//广告内容
	private	String	ADVER_TEXT;
	//广告来源	
	private	String	ORI_FLAG;
	//广告生效日期
	private	String	EFF_DATE;
	// 是否默认提示广告
	private	String	IS_DEFAULT;
	//** 圖片是否展示過*/
	private	boolean isShown;
	
	
	/**
	 * isShown is the only field without accessors named after it; these two methods read and write
	 * it. It starts false and is left out of toString.
	 */
	public void setImgShownFlag(boolean flag){
		this.isShown = flag;
	}
	
	public boolean getImgShownFlag(){
		return this.isShown;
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
	/**
	 * IS_DEFAULT is stored as text rather than as a boolean, and no value is checked.
	 */
	public String getIS_DEFAULT() {
		return IS_DEFAULT;
	}
	public void setIS_DEFAULT(String iS_DEFAULT) {
		IS_DEFAULT = iS_DEFAULT;
	}
	@Override
	public String toString() {
		// Prints the twelve text fields by concatenation, showing unset ones as null. isShown is
		// not included.
		return "RealTimeBusTipAdvInfo [POPU_URL=" + POPU_URL
				+ ", STATE=" + STATE + ", EXP_DATE=" + EXP_DATE
				+ ", ADVER_NAME=" + ADVER_NAME + ", PRIORITY=" + PRIORITY
				+ ", RECEIVER_TYPE=" + RECEIVER_TYPE + ", ADVERT_ID="
				+ ADVERT_ID + ", STATE_DATE=" + STATE_DATE + ", ADVER_TEXT="
				+ ADVER_TEXT + ", ORI_FLAG=" + ORI_FLAG + ", EFF_DATE="
				+ EFF_DATE + ", IS_DEFAULT=" + IS_DEFAULT + "]";
	}
	
}
