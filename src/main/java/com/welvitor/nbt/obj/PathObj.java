/*
 * Holds one saved route place, made of province, city, county, road name, a state string, latitude
 * and longitude kept as strings, and a TRAFFIC_OFFICAL_ID, and moves it across Android Parcels.
 * writeToParcel writes the eight strings in a fixed order. CREATOR reads them back in the same
 * order, straight into the fields. Adding a field therefore means adding it at the same position
 * on both sides, or every later value shifts by one.
 */
package com.welvitor.nbt.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title: PathObj.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 查询我的线路
 */
public class PathObj implements Parcelable {
	private String PROVINCE; // 省份
	private String CITY; // 地市
	private String COUNTY; // 所在区县
	private String ROADNAME; // 街道地址
	
	/**
	 * @Field: state
	 */
	private String state;
	/**
	 * @param state the state to set
	 */
	public void setstate(String state) {
		this.state = state;
	}
	/**
	 * @return the state
	 */
	public String getstate() {
		return state;
	}
	/**
	 * @Field: geoLat
	 */
	private String geoLat;
	
	/**
	 * @param geoLat the geoLat to set
	 */
	public void setGeoLat(String geoLat) {
		this.geoLat = geoLat;
	}
	/**
	 * @return the geoLat
	 */
	public String getGeoLat() {
		return geoLat;
	}
	/**
	 * @Field: geoLon
	 */
	private String geoLon; 
	
	
	
	/**
	 * @param geoLon the geoLon to set
	 */
	public void setGeoLon(String geoLon) {
		this.geoLon = geoLon;
	}
	/**
	 * @return the geoLon
	 */
	public String getGeoLon() {
		return geoLon;
	}
	/**
	 * @Field: TRAFFIC_OFFICAL_ID
	 */
	private String TRAFFIC_OFFICAL_ID;
	

	/**
	 * Stores all eight values as given, with no null or format check; it is the only constructor
	 * shown, so the Parcel path also goes through it.
	 */
	public PathObj(String PROVINCE,
			String CITY,
			String COUNTY,
			String ROADNAME,
			String state,
			String geoLat,
			String geoLon,
			String TRAFFIC_OFFICAL_ID){
		this.PROVINCE = PROVINCE;
		this.CITY = CITY;
		this.COUNTY = COUNTY;
		this.ROADNAME = ROADNAME;
		this.state = state;
		this.geoLat = geoLat;
		this.geoLon = geoLon;
		this.TRAFFIC_OFFICAL_ID = TRAFFIC_OFFICAL_ID;
	}
	
	public void setTRAFFIC_OFFICAL_ID(String TRAFFIC_OFFICAL_ID) {
		this.TRAFFIC_OFFICAL_ID = TRAFFIC_OFFICAL_ID;
	}
	public String getTRAFFIC_OFFICAL_ID() {
		return TRAFFIC_OFFICAL_ID;
	}
	public void setROADNAME(String ROADNAME) {
		this.ROADNAME = ROADNAME;
	}
	public String getROADNAME() {
		return ROADNAME;
	}
	public void setCOUNTY(String COUNTY) {
		this.COUNTY = COUNTY;
	}
	public String getCOUNTY() {
		return COUNTY;
	}
	public void setCITY(String CITY) {
		this.CITY = CITY;
	}
	public String getCITY() {
		return CITY;
	}
	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}
	public String getPROVINCE() {
		return PROVINCE;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; this write order is the contract that CREATOR's reads depend on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PROVINCE);
		dest.writeString(CITY);
		dest.writeString(COUNTY);
		dest.writeString(ROADNAME);
		dest.writeString(state);
		dest.writeString(geoLat);
		dest.writeString(geoLon);
		dest.writeString(TRAFFIC_OFFICAL_ID);
		
	}
	public static final Parcelable.Creator<PathObj> CREATOR = new Parcelable.Creator<PathObj>() {

		@Override
		public PathObj createFromParcel(Parcel source) {
			// The empty-string arguments only satisfy the constructor, and the reads below
			// overwrite each one. Because the reads follow the write order, geoLat is the sixth
			// string read, just as it was the sixth written.
			PathObj person = new PathObj("", "", "", "", "", "", "", "");
			person.PROVINCE = source.readString();
			person.CITY = source.readString();
			person.COUNTY = source.readString();
			person.ROADNAME = source.readString();
			person.state = source.readString();
			person.geoLat = source.readString();
			person.geoLon = source.readString();
			person.TRAFFIC_OFFICAL_ID = source.readString();
			return person;
		}

		@Override
		public PathObj[] newArray(int size) {
			return new PathObj[size];
		}

	};

}
