// Stand-in for the Baidu location SDK's LocationClientOption: how the client locates (the
// stand-in uses the scan span and whether an address is wanted).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy,
		Battery_Saving,
		Device_Sensors
	}

	boolean isNeedAddress;
	boolean openGps;
	String coorType = "gcj02";
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	int scanSpan;
	String addrType;
	boolean needDeviceDirect;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	/** 与 SDK 相同："all" 地址类型也表示需要地址 */
	boolean wantsAddress() {
		return isNeedAddress || "all".equals(addrType);
	}
}
