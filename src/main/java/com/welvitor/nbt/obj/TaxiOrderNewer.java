/*
 * Holds three strings: a taxi order id, an order id and a result. Each is stored and returned as
 * given, and reads null until set.
 */
package com.welvitor.nbt.obj;

public class TaxiOrderNewer {
	private String taxiOrderId;
	private String orderId;
	private String result;

	public void setTaxiOrderId(String taxiOrderId) {
		this.taxiOrderId = taxiOrderId;
	}

	public String getTaxiOrderId() {
		return taxiOrderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

}
