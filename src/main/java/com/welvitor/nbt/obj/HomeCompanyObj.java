/*
 * Holds one record of province, city, county, road name, a type string, a user id and a list of
 * LocationObj entries, and carries it across Android Parcels. writeToParcel writes the six strings
 * and then the typed list in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so both sides must change together. The list is held by reference
 * in the constructor and in setLOCATION, so callers share it with this object.
 */
package com.welvitor.nbt.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeCompanyObj implements Parcelable {
	private String  	TYPE;			//业务类型
	private String  	PROVINCE;		//省份
	private String  	CITY;			//地市
	private String  	COUNTY;			//所在区县
	private String  	ROADNAME;		//街道地址
	private String  	USERID;			//用户编号
	private ArrayList<LocationObj> LOCATION ;//用户设置的数据集合	
	

	/**
	 * Stores every argument as given, including the list reference; no argument is checked for
	 * null.
	 */
	public HomeCompanyObj(String TYPE,
			String PROVINCE,
			String CITY,
			String COUNTY,
			String ROADNAME,
			String USERID,
			ArrayList<LocationObj> LOCATION){
		this.TYPE = TYPE;
		this.PROVINCE = PROVINCE;
		this.CITY = CITY;
		this.COUNTY = COUNTY;
		this.ROADNAME = ROADNAME;
		this.USERID = USERID;
		this.LOCATION = LOCATION;
	}
	public void setLOCATION(ArrayList<LocationObj> LOCATION) {
		this.LOCATION = LOCATION;
	}
	public ArrayList<LocationObj> getLOCATION() {
		return LOCATION;
	}
	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setUSERID(String USERID) {
		this.USERID = USERID;
	}
	public String getUSERID() {
		return USERID;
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
	 * Reads the fields in exactly the order writeToParcel writes them; swapping two readString
	 * calls would silently put, say, the CITY value into PROVINCE.
	 */
	public HomeCompanyObj(Parcel source) {
		TYPE = source.readString();
		PROVINCE = source.readString();
		CITY = source.readString();
		COUNTY = source.readString();
		ROADNAME = source.readString();
		USERID = source.readString();
		// A fresh list is filled by readTypedList, which uses LocationObj.CREATOR to rebuild each
		// element.
		ArrayList<LocationObj> list = new ArrayList<LocationObj>();
		source.readTypedList(list, LocationObj.CREATOR);
		LOCATION = list;

	}
	/**
	 * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
	 * and newArray only allocates an array of the given size with every slot null.
	 */
	public static final Parcelable.Creator<HomeCompanyObj> CREATOR = new Parcelable.Creator<HomeCompanyObj>() {

		@Override
		public HomeCompanyObj createFromParcel(Parcel source) {
			HomeCompanyObj person = new HomeCompanyObj(source);

			return person;
		}

		@Override
		public HomeCompanyObj[] newArray(int size) {
			return new HomeCompanyObj[size];
		}

	};
	/**
	 * flags is ignored; the list is written last to match the read side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(TYPE);
		dest.writeString(PROVINCE);
		dest.writeString(CITY);
		dest.writeString(COUNTY);
		dest.writeString(ROADNAME);
		dest.writeString(USERID);
		dest.writeTypedList(LOCATION);
	}
}
