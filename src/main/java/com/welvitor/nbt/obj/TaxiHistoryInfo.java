/*
 * Holds one taxi order history record. It has two order ids, TAXI_ORDERID as a string and ORDER_ID
 * as an int, plus creation date, order state, pickup address, destination, customer coordinates,
 * car number and an evaluation flag. Every field except ORDER_ID is a string, so dates, states,
 * coordinates and flags are not parsed or checked here.
 */
package com.welvitor.nbt.obj;

public class TaxiHistoryInfo {
	private String TAXI_ORDERID;
	private String CREATE_DATE;
	private String ORDER_STATE;
	private String GOTONADDRESS;
	private String DESTINATION;
	/**
	 * Coordinates are kept as text, and callers must parse them; for example, Double.parseDouble
	 * throws on null or non-numeric input.
	 */
	private String CUSTLATITUDE;
	private String CUSTLONGITUDE;
	private String CARNO;
	/**
	 * Primitive int, so it reads 0 until set, while the string fields read null.
	 */
	private int ORDER_ID;
	private String IS_EVALUATE;

	public String getTAXI_ORDERID() {
		return this.TAXI_ORDERID;
	}

	public void setTAXI_ORDERID(String tid) {
		this.TAXI_ORDERID = tid;
	}

	public String getCREATE_DATE() {
		return this.CREATE_DATE;
	}

	public void setCREATE_DATE(String mTime) {
		this.CREATE_DATE = mTime;
	}

	public String getORDER_STATE() {
		return this.ORDER_STATE;
	}

	public void setORDER_STATE(String mState) {
		this.ORDER_STATE = mState;
	}

	public String getGOTONADDRESS() {
		return this.GOTONADDRESS;
	}

	public void setGOTONADDRESS(String mAddress) {
		this.GOTONADDRESS = mAddress;
	}

	public String getDESTINATION() {
		return this.DESTINATION;
	}

	public void setDESTINATION(String mDest) {
		this.DESTINATION = mDest;
	}

	public String getCARNO() {
		return this.CARNO;
	}

	public void setCARNO(String mCNO) {
		this.CARNO = mCNO;
	}

	public String getCUSTLATITUDE() {
		return this.CUSTLATITUDE;
	}

	public void setCUSTLATITUDE(String mLatitude) {
		this.CUSTLATITUDE = mLatitude;
	}

	public String getCUSTLONGITUDE() {
		return this.CUSTLONGITUDE;
	}

	public void setCUSTLONGITUDE(String mLongitude) {
		this.CUSTLONGITUDE = mLongitude;
	}

	public int getORDER_ID() {
		return this.ORDER_ID;
	}

	public void setORDER_ID(int mOid) {
		this.ORDER_ID = mOid;
	}

	public String getIS_EVALUATE() {
		return this.IS_EVALUATE;
	}

	public void setIS_EVALUATE(String mEvaluate) {
		this.IS_EVALUATE = mEvaluate;
	}
}
