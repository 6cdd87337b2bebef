// Stand-in for the Baidu map SDK's BusLineSearchOption (v3 search): the city and the line uid
// (from a BUS_LINE PoiInfo or a transit step's VehicleInfo).
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
	String city;
	String uid;

	public BusLineSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public BusLineSearchOption uid(String uid) {
		this.uid = uid;
		return this;
	}
}
