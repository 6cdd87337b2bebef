/*
 * Holds one road construction record whose coordinates and dates all arrive as strings, so callers
 * have to parse geoLat, geoLon and the yyyy-MM-dd HH:mm:ss dates themselves. There are no setters,
 * so only reflective parsing can fill the fields.
 */
package com.welvitor.nbt.apps.construction.obj;

/**
 * 道路施工信息：路段、坐标（字符串）、施工起止日期、通行方式（A禁止通行/B半幅单行/C半幅双行）、更新时间
 */
public class ConstructionInfo {
	private String segmentName;// 路段名称
	private String geoLat;// 纬度
	private String geoLon;// 经度
	private String maintainEffDate;// 施工开始日期 yyyy-MM-dd HH:mm:ss
	private String maintainExpDate;// 施工结束日期 yyyy-MM-dd HH:mm:ss
	private String passType;// 通行方式
	private String updateDate;// 更新时间

	public String getSegmentName() {
		return segmentName;
	}

	public String getGeoLat() {
		return geoLat;
	}

	public String getGeoLon() {
		return geoLon;
	}

	public String getMaintainEffDate() {
		return maintainEffDate;
	}

	public String getMaintainExpDate() {
		return maintainExpDate;
	}

	public String getPassType() {
		return passType;
	}

	public String getUpdateDate() {
		return updateDate;
	}
}
