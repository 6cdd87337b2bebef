/*
 * Taxi order details: customer name, phone, gender, gotonAddress, destination and customer
 * coordinates, all strings. The class has getters only, so no code here fills the fields.
 */
package com.welvitor.nbt.obj;

/**
 * 叫车订单信息
 */
public class TaxiOrderInfo {
	private String customerName;
	private String phone;
	private String gender;
	private String gotonAddress;
	private String destination;
	private String custLongitude;
	private String custLatitude;

	public String getCustomerName() {
		return customerName;
	}

	public String getPhone() {
		return phone;
	}

	public String getGender() {
		return gender;
	}

	public String getGotonAddress() {
		return gotonAddress;
	}

	public String getDestination() {
		return destination;
	}

	public String getCustLongitude() {
		return custLongitude;
	}

	public String getCustLatitude() {
		return custLatitude;
	}
}
