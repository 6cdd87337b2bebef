/*
 * Holder for a road traffic report. It carries the type, description, coordinates as strings,
 * paths of the uploaded audio and the large and small images, the reporting user, and the place's
 * address parts. There are no setters, so every value comes through the constructor; serviceName
 * and methodName keep their defaults and can only be read.
 */
package com.welvitor.nbt.common.http.requestobj;

/**
 * Request holder for publishing a road report (text, place and uploaded media paths); the service
 * and method names default to the traffic report add operation.
 */
public class RoadReportParameters {

	private String serviceName = "RoadTrafficReportService";
	private String methodName = "addTrafficResultInfo";
	private String type;
	private String description;
	/**
	 * Longitude and latitude stay strings, so no range or format check happens here.
	 */
	private String lng;
	private String lat;
	private String audioPath;
	private String bigImgPath;
	private String smallImgPath;
	private String userId;
	private String userName;
	private String address;
	private String province;
	private String city;
	private String county;
	private String roadname;

	/**
	 * All fourteen arguments are strings, so two swapped by position still compile; lng comes
	 * before lat, and address, province, city, county and roadname come last in that order.
	 */
	public RoadReportParameters(String type, String description, String lng, String lat, String audioPath,
			String bigImgPath, String smallImgPath, String userId, String userName, String address,
			String province, String city, String county, String roadname) {
		this.type = type;
		this.description = description;
		this.lng = lng;
		this.lat = lat;
		this.audioPath = audioPath;
		this.bigImgPath = bigImgPath;
		this.smallImgPath = smallImgPath;
		this.userId = userId;
		this.userName = userName;
		this.address = address;
		this.province = province;
		this.city = city;
		this.county = county;
		this.roadname = roadname;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getBigImgPath() {
		return bigImgPath;
	}

	public String getSmallImgPath() {
		return smallImgPath;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getRoadname() {
		return roadname;
	}
}
