/*
 * Describes one parking site for map display: id, title, address, a total count kept as a string,
 * city, a location string array, a LatLng point and the map Marker placed for it. Each value is
 * set through its own setter. The marker is stored as Object, so getParkMarker callers must cast
 * it back to Marker.
 */
package com.welvitor.nbt.obj;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public class ParkObj {
	private String park_id;
	private LatLng parkPt;
	private String title;
	private String address;
	private String total_num;
	private String city;
	private String[] location;
	public void setLocation(String[] location) {
		this.location = location;
	}
	public String[] getLocation() {
		return location;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setParkPt(LatLng parkPt) {
		this.parkPt = parkPt;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public void setpark_id(String park_id) {
		this.park_id = park_id;
	}
	/**
	 * Typed Object even though setMapMarker only accepts Marker; it is null until setMapMarker
	 * runs.
	 */
	private Object marker;//park MApMarker
	public void setMapMarker(Marker marker) {
		this.marker = marker; 
	}
	/**
	 * @Field: AVAILABLE_PARK_SPACE
	 */
	private int AVAILABLE_PARK_SPACE = -1;
	/**
	 * @param AVAILABLE_PARK_SPACE the AVAILABLE_PARK_SPACE to set
	 */
	public void setAVAILABLE_PARK_SPACE(int AVAILABLE_PARK_SPACE) {
		this.AVAILABLE_PARK_SPACE = AVAILABLE_PARK_SPACE;
	}
	/**
	 * Returns the point passed to setParkPt, or null if setParkPt was never called.
	 */
	public LatLng getLatLng(){
		return parkPt;
	}
	public String getTotal_num() {
		return total_num;
	}
	public String getTitle() {
		return title;
	}
	public String getAddress() {
		return address;
	}
	/**
	 * @return the AVAILABLE_PARK_SPACE
	 */
	public int getAVAILABLE_PARK_SPACE() {
		// Returns -1 unless setAVAILABLE_PARK_SPACE has been called, since the field starts at -1.
		return AVAILABLE_PARK_SPACE;
	}
	public Object getParkMarker() {
		return marker;
	}
	public String getpark_id() {
		return park_id;
	}
}
