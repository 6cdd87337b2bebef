/*
 * Holds one traffic report: location names, message, coordinates, expected time and image paths.
 * NbtShareModule reads these to build the report, and it uploads only uploadImagePath1. Every
 * field defaults to an empty string except MSG ("A"), MSG_Detail (a fixed text), ExceptTime
 * ("10000"), and the two coordinates.
 */
package com.welvitor.nbt.apps.sharemodule;

public class ShareContent {


	private String Province = ""; 
	
	private String City= "";
	
	private String County = "";
	
	private String RoadName= "";
	
	private String MSG= "A";       // 默认畅通
	
	private String MSG_Detail = "道路畅通，可顺利行驶";
	
	/**
	 * Latitude and Longtitude have no default and stay null until set. They are passed to the
	 * report command as they are.
	 */
	private String  Latitude;
	
	private String  Longtitude;
	
	/**
	 * Kept as a string and passed unchanged into the report command.
	 */
	private String ExceptTime="10000";
	/**
	 * An empty value means the report has no image. NbtShareModule then skips both uploads.
	 */
	private String uploadImagePath1="";
	private String uploadImagePath2="";	
	
	private String uploadImagePath3="";
		

	

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getRoadName() {
		return RoadName;
	}

	public void setRoadName(String roadName) {
		RoadName = roadName;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongtitude() {
		return Longtitude;
	}

	public void setLongtitude(String longtitude) {
		Longtitude = longtitude;
	}

	public String getExceptTime() {
		return ExceptTime;
	}

	public void setExceptTime(String exceptTime) {
		ExceptTime = exceptTime;
	}

	public String getMSG_Detail() {
		return MSG_Detail;
	}

	public void setMSG_Detail(String mSG_Detail) {
		MSG_Detail = mSG_Detail;
	}

	public String getUploadImagePath1() {
		return uploadImagePath1;
	}

	public void setUploadImagePath1(String uploadImagePath1) {
		this.uploadImagePath1 = uploadImagePath1;
	}

	public String getUploadImagePath2() {
		return uploadImagePath2;
	}

	public void setUploadImagePath2(String uploadImagePath2) {
		this.uploadImagePath2 = uploadImagePath2;
	}

	public String getUploadImagePath3() {
		return uploadImagePath3;
	}

	public void setUploadImagePath3(String uploadImagePath3) {
		this.uploadImagePath3 = uploadImagePath3;
	}




	
	
	
	
}
