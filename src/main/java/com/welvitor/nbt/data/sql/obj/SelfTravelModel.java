/*
 * Holds two sets of location data, an s-prefixed and an e-prefixed set, each made of a city, a key
 * string and a Baidu map LatLng. Two instances are compared by value rather than by identity.
 */
package com.welvitor.nbt.data.sql.obj;

import com.baidu.mapapi.model.LatLng;

public class SelfTravelModel {

	private LatLng eLatLng;
	public void seteLatLng(LatLng eLatLng) {
		this.eLatLng = eLatLng;
	}
	public LatLng geteLatLng() {
		return eLatLng;
	}
	private String eCity;
	public void seteCity(String eCity) {
		this.eCity = eCity;
	}
	public String geteCity() {
		return eCity;
	}
	private String eKey;
	public void seteKey(String eKey) {
		this.eKey = eKey;
	}
	public String geteKey() {
		return eKey;
	}
	private LatLng sLatLng;
	public void setsLatLng(LatLng sLatLng) {
		this.sLatLng = sLatLng;
	}
	public LatLng getsLatLng() {
		return sLatLng;
	}
	private String sCity;
	public void setsCity(String sCity) {
		this.sCity = sCity;
	}
	public String getsCity() {
		return sCity;
	}
	private String sKey;
	public void setsKey(String sKey) {
		this.sKey = sKey;
	}
	public String getsKey() {
		return sKey;
	}
	
	@Override
	public boolean equals(Object o) {
	  if (o instanceof	SelfTravelModel) {
		  SelfTravelModel stm = (SelfTravelModel) o;
		  boolean result = true;
		  // Coordinates count only when both objects have both LatLng values, and latitude and
		  // longitude must then match exactly with ==, so 29.87 and 29.870001 differ.
		  if(this.eLatLng!=null&&stm.eLatLng!=null&&this.sLatLng!=null&&stm.sLatLng!=null){
			  result = this.sKey.equals(stm.sKey)
						&&this.eKey.equals(stm.eKey)
						&&this.sCity.equals(stm.sCity)
						&&this.eCity.equals(stm.eCity)
						&&this.eLatLng.latitude==stm.eLatLng.latitude
						&&this.eLatLng.longitude==stm.eLatLng.longitude
						&&this.sLatLng.latitude==stm.sLatLng.latitude
						&&this.sLatLng.longitude==stm.sLatLng.longitude;
		  }else{
		  // If any of the four LatLng values is missing, two models with the same keys and cities
		  // are equal whatever their coordinates.
		  result = this.sKey.equals(stm.sKey)
					&&this.eKey.equals(stm.eKey)
					&&this.sCity.equals(stm.sCity)
					&&this.eCity.equals(stm.eCity);
		  }
		  return result;
	}
		 // Reached only for null or another type, where Object's identity check always yields
		 // false.
		 return super.equals(o);
	   }
	
	
}
