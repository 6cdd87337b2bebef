/*
 * Describes one scenic spot. It holds image path, name, ticket, description, phone, opening and
 * tour times, address, traffic text, two ids, and a latitude and longitude pair. The only
 * constructor takes all thirteen values, so each instance built in Java code must supply every one
 * of them. After that, each field can be replaced through its own setter.
 */
package com.welvitor.nbt.obj;

public class TourismInfo {
	private String servletPath;// 图片路径
	private String scenicName;// 旅游景点名称
	private String ticket;// 门票信息
	private String scenicDesc;// 旅游景点简介
	private String servPhone;// 景点电话
	private String openingTime;// 开放时间
	private String tourTime;// 游览时间
	private String scenicAddr;// 景区地址
	/**
	 * Stored as given with no range check, so any double, including NaN, is accepted.
	 */
	private double geoLat;
	private double geoLon;
	private String scenicId;
	private String traffic;// 交通信息
	private String appAtchId;

	/**
	 * Parameter order differs from field order: appAtchId, scenicId and traffic follow scenicAddr,
	 * and geoLat then geoLon come last. All eleven leading parameters are Strings, so passing two
	 * of them in the wrong order still compiles and silently fills the wrong fields. The same goes
	 * for swapping the two doubles.
	 */
	public TourismInfo(String servletPath, String scenicName, String ticket,
			String scenicDesc, String servPhone, String openingTime,
			String tourTime, String scenicAddr, String appAtchId,
			String scenicId, String traffic, double geoLat, double geoLon) {
		this.servletPath = servletPath;// 图片路径
		this.scenicName = scenicName;// 旅游景点名称
		this.ticket = ticket;// 门票信息
		this.scenicDesc = scenicDesc;// 旅游景点简介
		this.servPhone = servPhone;// 景点电话
		this.openingTime = openingTime;// 开放时间
		this.tourTime = tourTime;// 游览时间
		this.scenicAddr = scenicAddr;// 景区地址
		this.geoLat = geoLat;
		this.geoLon = geoLon;
		this.traffic = traffic;
		this.scenicId = scenicId;
		this.appAtchId = appAtchId;
	}

	/**
	 * Each accessor below reads or overwrites one field. No setter validates or trims its value.
	 */
	public double getgeoLat() {
		return this.geoLat;
	}

	public void setgeoLat(double para) {
		this.geoLat = para;
	}

	public double getgeoLon() {
		return this.geoLon;
	}

	public void setgeoLon(double para) {
		this.geoLon = para;
	}

	public void setscenicId(String para) {
		this.scenicId = para;
	}

	public String getscenicId() {
		return this.scenicId;
	}

	public void settraffic(String para) {
		this.traffic = para;
	}

	public String gettraffic() {
		return this.traffic;
	}

	public void setappAtchId(String para) {
		this.appAtchId = para;
	}

	public String getappAtchId() {
		return this.appAtchId;
	}

	public void setscenicAddr(String para) {
		this.scenicAddr = para;
	}

	public String getscenicAddr() {
		return this.scenicAddr;
	}

	public void settourTime(String para) {
		this.tourTime = para;
	}

	public String gettourTime() {
		return this.tourTime;
	}

	public void setopeningTime(String para) {
		this.openingTime = para;
	}

	public String getopeningTime() {
		return this.openingTime;
	}

	public void setservPhone(String para) {
		this.servPhone = para;
	}

	public String getservPhone() {
		return this.servPhone;
	}

	public void setscenicDesc(String para) {
		this.scenicDesc = para;
	}

	public String getscenicDesc() {
		return this.scenicDesc;
	}

	public void setticket(String para) {
		this.ticket = para;
	}

	public String getticket() {
		return this.ticket;
	}

	public void setservletPath(String para) {
		this.servletPath = para;
	}

	public String getservletPath() {
		return this.servletPath;
	}

	public void setscenicName(String para) {
		this.scenicName = para;
	}

	public String getscenicName() {
		return this.scenicName;
	}

}
