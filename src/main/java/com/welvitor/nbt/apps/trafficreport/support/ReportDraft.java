/*
 * Mutable holder for the report being edited, filled field by field and read by
 * ReportManager.submit, which copies each value into a ReportContent. No setter validates or
 * converts its input, so values reach the upload as they were set. The last four fields pair
 * underscore getters with camel-case setters, e.g. setEndTime with getEnd_time.
 */
package com.welvitor.nbt.apps.trafficreport.support;

/**
 * 正在编辑的一条路况上报：上报人、类型与子类型、位置、预计结束时间，
 * 以及录音文件名和照片（大图、小图）路径
 */
public class ReportDraft {

	private String userName;
	private String userId;
	/**
	 * In submit, type becomes ReportContent's MSG and subType its MSG_Detail.
	 */
	private String type;
	private String subType;
	private String address;
	/**
	 * Coordinates are kept as strings and copied unchanged into ReportContent.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Province, city, district and street go to ReportContent's province, city, county and
	 * roadName.
	 */
	private String province;
	private String city;
	private String district;
	private String street;
	/** 预计结束时间（HH:mm） */
	private String end_time;
	/** 录音文件名 */
	private String voice_url;
	/** 照片路径 */
	private String image_url;
	/** 照片缩略图路径 */
	private String small_image_url;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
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

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEndTime(String endTime) {
		this.end_time = endTime;
	}

	public String getVoice_url() {
		return voice_url;
	}

	/**
	 * Holds a file name, not a path: submit joins it to voiceDir, and a null value means no audio
	 * path is set.
	 */
	public void setVoiceUrl(String voiceUrl) {
		this.voice_url = voiceUrl;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImageUrl(String imageUrl) {
		this.image_url = imageUrl;
	}

	public String getSmall_image_url() {
		return small_image_url;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.small_image_url = smallImageUrl;
	}
}
