/*
 * Holds the name, price and link text for one airport bus entry, set by the constructor and
 * individually changeable through setters.
 */
package com.welvitor.nbt.apps.flightquery.obj;

/**
 * 机场大巴信息类
 */
public class FlightQueryBusInfo {

	private String mInfoName;

	/**
	 * The price is kept as given text and is never parsed as a number.
	 */
	private String mInfoPrice;

	private String mInfoUrl;

	public FlightQueryBusInfo(String name, String price, String url) {
		this.mInfoName = name;
		this.mInfoPrice = price;
		this.mInfoUrl = url;
	}

	public String getInfoName() {
		return mInfoName;
	}

	public void setInfoName(String mInfoName) {
		this.mInfoName = mInfoName;
	}

	public String getInfoPrice() {
		return mInfoPrice;
	}

	public void setInfoPrice(String mInfoPrice) {
		this.mInfoPrice = mInfoPrice;
	}

	public String getInfoUrl() {
		return mInfoUrl;
	}

	public void setInfoUrl(String mInfoUrl) {
		this.mInfoUrl = mInfoUrl;
	}
}
