/*
 * Describes one service point by title, address, phone, a type string and a position. The position
 * is held twice, once as a raw double array and once as a Baidu LatLng. The two position forms are
 * set by separate methods, so nothing converts one into the other.
 */
package com.welvitor.nbt.obj;

import com.baidu.mapapi.model.LatLng;

public class ServiceObj {
	/**
	 * The array reference is stored as passed, so later writes to it by the caller show through
	 * getlocation.
	 */
	private double[] location;
	private LatLng latlng;
	private String tel;
	private String address;
	private String title;
	private String fType;

	public void setfType(String fType) {
		this.fType = fType;
	}

	/**
	 * @return the fType
	 */
	public String getfType() {
		return fType;
	}

	public void setlocation(double[] location) {
		this.location = location;
	}

	public double[] getlocation() {
		return this.location;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public void settel(String tel) {
		this.tel = tel;
	}

	public void setlatlng(LatLng mLatlng) {
		this.latlng = mLatlng;
	}

	public LatLng getlatlng() {
		return this.latlng;
	}

	public String gettitle() {
		return this.title;
	}

	public String getaddress() {
		return this.address;
	}

	public String gettel() {
		return this.tel;
	}

	/**
	 * Sets four fields in one call. fType and latlng keep whatever values they already had.
	 */
	public void setServiceInfo(String title, String address, String tel,
			double[] loc) {
		this.title = title;
		this.address = address;
		this.tel = tel;
		this.location = loc;
	}
}
