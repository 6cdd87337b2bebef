/*
 * Carries one traffic report into NbtReportModule. ReportManager fills it from a ReportDraft,
 * copying type to MSG, subtype to MSG_Detail, district to county and street to roadName. Every
 * field is a plain string with no checks, and audioPath stays null when the draft has no recording
 * name.
 */
package com.welvitor.nbt.apps.trafficreport.util;

/**
 * 一条路况上报的内容：上报者、类型、描述、位置、预计结束时间和语音、大图、小图的路径。
 * 上传前路径是本地文件，上传后换成服务器上的地址
 */
public class ReportContent {

	private String userId;
	private String userName;
	/** 上报的交通类型 */
	private String MSG;
	/** 描述 */
	private String MSG_Detail;
	private String address;
	private String latitude;
	/**
	 * The field, getter and setter all use this spelling, so callers such as ReportManager call
	 * setLongtitude.
	 */
	private String longtitude;
	/** 预计结束时间 */
	private String exceptTime;
	/**
	 * audioPath is the full path built by ReportManager from voiceDir; bigPicPath and smallPicPath
	 * come straight from the draft.
	 */
	private String audioPath;
	private String bigPicPath;
	private String smallPicPath;
	/**
	 * Province, city, county and roadName are set one to one from the draft's province, city,
	 * district and street.
	 */
	private String province;
	private String city;
	private String county;
	private String roadName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}

	public String getMSG_Detail() {
		return MSG_Detail;
	}

	public void setMSG_Detail(String mSG_Detail) {
		MSG_Detail = mSG_Detail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getExceptTime() {
		return exceptTime;
	}

	public void setExceptTime(String exceptTime) {
		this.exceptTime = exceptTime;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public void setBigPicPath(String bigPicPath) {
		this.bigPicPath = bigPicPath;
	}

	public String getSmallPicPath() {
		return smallPicPath;
	}

	public void setSmallPicPath(String smallPicPath) {
		this.smallPicPath = smallPicPath;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
}
