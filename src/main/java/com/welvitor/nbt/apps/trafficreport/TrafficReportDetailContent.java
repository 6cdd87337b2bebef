/*
 * Holds the details of one traffic report in mutable fields: location text, a message, a time
 * value kept as a string, image and audio paths, and three integer counters. Callers either create
 * it with defaults and fill it through setters, or pass every value at once to the full
 * constructor. No setter validates or transforms its argument.
 */
package com.welvitor.nbt.apps.trafficreport;

public class TrafficReportDetailContent {
	/**
	 * The no-argument constructor keeps these initial values. City, County, RoadName, MSG_Detail
	 * and ExceptTime start with preset text, and Province, ImagePath and AudioPath start empty.
	 */
	private String Province ="";
	private String City="宁波市";
	private String County="海曙区";
	private String RoadName="中山东路";
	private String MSG_Detail="车速较慢行驶困难";
	private String ExceptTime="30";
	private String ImagePath="";
	private String AudioPath="";
	/**
	 * Score, Good and Bad start at 0 unless a constructor or setter assigns them, and nothing in
	 * this class keeps them consistent with each other.
	 */
	private int Score;
	private int Good;
	private int Bad;
	
	public TrafficReportDetailContent(){
		super();
	}

	/**
	 * Copies each argument as given, in field order from province to bad, so a null or empty
	 * argument replaces the preset default.
	 */
	public TrafficReportDetailContent(String province, String city, String county, String roadName, String mSG_Detail, String exceptTime,
			String imagePath, String audioPath, int score, int good, int bad) {
		super();
		Province = province;
		City = city;
		County = county;
		RoadName = roadName;
		MSG_Detail = mSG_Detail;
		ExceptTime = exceptTime;
		ImagePath = imagePath;
		AudioPath = audioPath;
		Score = score;
		Good = good;
		Bad = bad;
	}
	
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
	public String getMSG_Detail() {
		return MSG_Detail;
	}
	public void setMSG_Detail(String mSG_Detail) {
		MSG_Detail = mSG_Detail;
	}
	public String getExceptTime() {
		return ExceptTime;
	}
	/**
	 * The value is stored as text, so a caller that needs a number must parse it itself; the
	 * default is "30".
	 */
	public void setExceptTime(String exceptTime) {
		ExceptTime = exceptTime;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getAudioPath() {
		return AudioPath;
	}
	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public int getGood() {
		return Good;
	}
	public void setGood(int good) {
		Good = good;
	}
	public int getBad() {
		return Bad;
	}
	public void setBad(int bad) {
		Bad = bad;
	}

	
	
}
