/*
 * Holds one stop on a line: its ids, name, latitude and longitude, STRANK, a text stop state, a
 * counter, the names of the next two stops, a collect flag, linked subway lines, and its ads as a
 * list plus a single ad. Upper-case fields use upper-case accessor names and the lower-case fields
 * use camel-case ones. Unlike the ad and line records, the class has no toString.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

public class RealTimeBusStationsInfo {

	//站点编号
	private	String	STATION_ID;
	// 站点名称
	private	String	STATION_NAME;
	//纬度
	private	double	GEO_LAT;
	//经度
	private	double	GEO_LON;
	//站点顺序编号
	private	int	STRANK;
	//行车路线编码
	private	String	BC_ID;
	//行车路线站点编码
	private	String	BC_STATION_ID;
	//停靠状态
	private String state;
	//站点计数
	private int stationCount;
	//下一个站点
	private String nextStation;
	//下下个站点
	private String nnextStation;
	//是否收藏
	private boolean isCollect;
	//**对应地铁线路**/
	private ArrayList<RealTimeBusSubwayInfo> SUBWAY_LINES;
	//**该站点的广告列表*/
	private ArrayList<RealTimeBusAdInfo> ADV_STATION;
	//**该站点的单个广告*/
	private RealTimeBusAdInfo ADV;
	
	public String getSTATION_ID() {
		return STATION_ID;
	}
	public void setSTATION_ID(String sTATION_ID) {
		STATION_ID = sTATION_ID;
	}
	public String getSTATION_NAME() {
		return STATION_NAME;
	}
	public void setSTATION_NAME(String sTATION_NAME) {
		STATION_NAME = sTATION_NAME;
	}
	/**
	 * GEO_LAT and GEO_LON are doubles that default to 0.0, so an unset station reads as
	 * coordinates 0,0 rather than as missing.
	 */
	public double getGEO_LAT() {
		return GEO_LAT;
	}
	public void setGEO_LAT(double gEO_LAT) {
		GEO_LAT = gEO_LAT;
	}
	public double getGEO_LON() {
		return GEO_LON;
	}
	public void setGEO_LON(double gEO_LON) {
		GEO_LON = gEO_LON;
	}
	/**
	 * STRANK defaults to 0 when it is never set.
	 */
	public int getSTRANK() {
		return STRANK;
	}
	public void setSTRANK(int sTRANK) {
		STRANK = sTRANK;
	}
	public String getBC_ID() {
		return BC_ID;
	}
	public void setBC_ID(String bC_ID) {
		BC_ID = bC_ID;
	}
	public String getBC_STATION_ID() {
		return BC_STATION_ID;
	}
	public void setBC_STATION_ID(String bC_STATION_ID) {
		BC_STATION_ID = bC_STATION_ID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getStationCount() {
		return stationCount;
	}
	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}
	/**
	 * Raises stationCount by one on each call, starting from 0 or from the last value set. For
	 * example, setStationCount(2) followed by two addCount calls gives 4.
	 */
	public void addCount(){
		this.stationCount ++;
	}
	public String getNextStation() {
		return nextStation;
	}
	public void setNextStation(String nextStation) {
		this.nextStation = nextStation;
	}
	public String getNnextStation() {
		return nnextStation;
	}
	public void setNnextStation(String nnextStation) {
		this.nnextStation = nnextStation;
	}
	/**
	 * The boolean accessors isCollect and setCollect read and write isCollect, which starts false.
	 */
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	/**
	 * The list is stored and returned by reference, so a caller's later edits to it show through
	 * this station.
	 */
	public ArrayList<RealTimeBusSubwayInfo> getSUBWAY_LINES() {
		return SUBWAY_LINES;
	}
	public void setSUBWAY_LINES(
			ArrayList<RealTimeBusSubwayInfo> sUBWAY_LINES) {
		SUBWAY_LINES = sUBWAY_LINES;
	}
	public ArrayList<RealTimeBusAdInfo> getADV_STATION() {
		return ADV_STATION;
	}
	public void setADV_STATION(ArrayList<RealTimeBusAdInfo> aDV_STATION) {
		ADV_STATION = aDV_STATION;
	}
	/**
	 * ADV is held apart from ADV_STATION. Setting one leaves the other unchanged, and ADV need not
	 * appear in that list.
	 */
	public RealTimeBusAdInfo getADV() {
		return ADV;
	}
	public void setADV(RealTimeBusAdInfo aDV) {
		ADV = aDV;
	}
	
	
	
}
