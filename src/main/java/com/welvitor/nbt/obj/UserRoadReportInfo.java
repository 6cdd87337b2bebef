/*
 * Holds one road-condition report as plain string fields plus lists of audio and image
 * attachments, set and read through lowercase-prefixed accessors. Identity rests on trafficId
 * alone: equals and hashCode both read only that field, so two reports with the same id count as
 * one in hash-based collections even when every other field differs.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * 路况上报信息
 */
public class UserRoadReportInfo {
	//上报id
	private String trafficId;
	//用车地点
	private String address;
	//类型
	private String type;
	//上报人
	private String loginName;
	//时间
	private String creatDate;
	//详述
	private String description;
	//经度
	private String longitude;
	//纬度
	private String latitude;
	//音频
	private ArrayList<MultimediaInfo> audioList;
	//图片
	private ArrayList<MultimediaInfo> imgList;
	
	/**
	 * These three single path strings are kept apart from audioList and imgList; nothing in this
	 * class derives one from the other.
	 */
	private String audioPath;
	private String smallPicPath;
	private String bigPicPath;
	
	public void settrafficId(String value) {
		this.trafficId = value;
	}

	public String gettrafficId() {
		return this.trafficId;
	}
	
	public void setaudioPath(String value) {
		this.audioPath = value;
	}

	public String getaudioPath() {
		return this.audioPath;
	}
	
	public void setsmallPicPath(String value) {
		this.smallPicPath = value;
	}

	public String getsmallPicPath() {
		return this.smallPicPath;
	}
	
	public void setbigPicPath(String value) {
		this.bigPicPath = value;
	}

	public String getbigPicPath() {
		return this.bigPicPath;
	}

	public void settype(String value) {
		this.type = value;
	}

	public String gettype() {
		return this.type;
	}
	
	public void setaddress(String value) {
		this.address = value;
	}

	public String getaddress() {
		return this.address;
	}
	
	public void setloginName(String value) {
		this.loginName = value;
	}

	public String getloginName() {
		return this.loginName;
	}
	
	public void setcreatDate(String value) {
		this.creatDate = value;
	}

	public String getcreatDate() {
		return this.creatDate;
	}
	
	public void setdescription(String value) {
		this.description = value;
	}

	public String getdescription() {
		return this.description;
	}
	
	public void setlatitude(String value) {
		this.latitude = value;
	}

	public String getlatitude() {
		return this.latitude;
	}
	
	public void setlongitude(String value) {
		this.longitude = value;
	}

	public String getlongitude() {
		return this.longitude;
	}
	
	/**
	 * The list reference is stored as given, so later changes the caller makes to that list show
	 * through getaudioList.
	 */
	public void setaudioList(ArrayList<MultimediaInfo>value) {
		this.audioList = value;
	}

	public ArrayList<MultimediaInfo> getaudioList() {
		return this.audioList;
	}
	
	
	public void setimgList(ArrayList<MultimediaInfo> value) {
		this.imgList = value;
	}

	public ArrayList<MultimediaInfo> getimgList() {
		return this.imgList;
	}
	
	/**
	 * Two reports are equal when their trafficId values match, including both being null.
	 * hashCode is derived from trafficId, so equal reports land in the same hash bucket.
	 */
	public boolean equals(Object object){
		// Any other type, or null, falls to Object.equals, which compares references and so
		// returns false for those arguments.
		if (object instanceof UserRoadReportInfo){
			UserRoadReportInfo it = (UserRoadReportInfo)object;
			// A null id on either side is compared by reference rather than raising an exception.
			return this.trafficId == null ? it.trafficId == null : this.trafficId.equals(it.trafficId);
		}
		else
			return super.equals(object);
	}

	/**
	 * Returns 0 for a null id, in step with equals treating two null ids as equal: two reports
	 * with a null trafficId both hash to 0.
	 */
	public int hashCode(){
		return this.trafficId == null ? 0 : this.trafficId.hashCode();
	}
}
