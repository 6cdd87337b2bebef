/*
 * Holds a taxi order's status as six strings: result, state, car number, the driver's current
 * longitude and latitude, and the taxi order id. Every value is stored as given, with no parsing
 * or checks.
 */
package com.welvitor.nbt.obj;

public class TaxiOrderState {
	private String result;
	private String state;
	private String carNo;
	/**
	 * Both coordinates are text, so building a map position means parsing each one. Either can
	 * still be null if it was never set.
	 */
	private String carLongitude;// 司机当前经度
	private String carLatitude;// 司机当前纬度
	private String taxiOrderId;

	public void setCarLatitude(String carLatitude) {
		this.carLatitude = carLatitude;
	}

	public String getCarLatitude() {
		return carLatitude;
	}

	public void setCarLongitude(String carLongitude) {
		this.carLongitude = carLongitude;
	}

	public String getCarLongitude() {
		return carLongitude;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setTaxiOrderId(String taxiOrderId) {
		this.taxiOrderId = taxiOrderId;
	}

	public String getTaxiOrderId() {
		return taxiOrderId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

}
