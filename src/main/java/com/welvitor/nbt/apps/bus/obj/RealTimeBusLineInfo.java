/*
 * Describes one bus line record. It holds its ids, name, start and end stations and times as text,
 * an int FLAG, a list of RealTimeBusStationsInfo records for its stops, and two lists of
 * RealTimeBusAdInfo ads. The setters store whatever they are given, so lists are shared with the
 * caller rather than copied.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

public class RealTimeBusLineInfo {

	//线路id
	private	String	BUS_LINE_ID;
	//对应的站点动态信息
	private ArrayList<RealTimeBusStationsInfo> STATIONS;
	//上下行名称
	private	String	BUS_LINE_NAME;
	//起点站
	private	String	START_STATION;
	//行车路线编号
	private	String	BC_LINE_ID;
	//终点站
	private	String	END_STATION;
	//结束时间
	private	String	END_TIME;
	//开始时间
	private	String	START_TIME;
	/**
	 * FLAG is the only field here without a label and the only primitive one. It starts at 0 when
	 * never set, so a stored 0 cannot be told apart from a missing value.
	 */
	private	int	FLAG;
	//线路广告信息
	private	ArrayList<RealTimeBusAdInfo>	ADV_LINE;
	//站点的候车刊列表
	private	ArrayList<RealTimeBusAdInfo>	ADV_COMMON;
	//行车路线编码
	private 	String BC_ID;
	
	public String getBUS_LINE_ID() {
		return BUS_LINE_ID;
	}
	public void setBUS_LINE_ID(String bUS_LINE_ID) {
		BUS_LINE_ID = bUS_LINE_ID;
	}
	/**
	 * Returns the stored list itself, so adding or removing stations through the result changes
	 * this line. The setter below likewise keeps the caller's list as given, including null.
	 */
	public ArrayList<RealTimeBusStationsInfo> getSTATIONS() {
		return STATIONS;
	}
	public void setSTATIONS(ArrayList<RealTimeBusStationsInfo> sTATIONS) {
		STATIONS = sTATIONS;
	}
	public String getBUS_LINE_NAME() {
		return BUS_LINE_NAME;
	}
	public void setBUS_LINE_NAME(String bUS_LINE_NAME) {
		BUS_LINE_NAME = bUS_LINE_NAME;
	}
	public String getSTART_STATION() {
		return START_STATION;
	}
	public void setSTART_STATION(String sTART_STATION) {
		START_STATION = sTART_STATION;
	}
	/**
	 * BC_LINE_ID and BC_ID are separate fields, and nothing in the class keeps them in step with
	 * each other or with the BC_ID on each station.
	 */
	public String getBC_LINE_ID() {
		return BC_LINE_ID;
	}
	public void setBC_LINE_ID(String bC_LINE_ID) {
		BC_LINE_ID = bC_LINE_ID;
	}
	public String getEND_STATION() {
		return END_STATION;
	}
	public void setEND_STATION(String eND_STATION) {
		END_STATION = eND_STATION;
	}
	public String getEND_TIME() {
		return END_TIME;
	}
	public void setEND_TIME(String eND_TIME) {
		END_TIME = eND_TIME;
	}
	public String getSTART_TIME() {
		return START_TIME;
	}
	public void setSTART_TIME(String sTART_TIME) {
		START_TIME = sTART_TIME;
	}
	public int getFLAG() {
		return FLAG;
	}
	public void setFLAG(int fLAG) {
		FLAG = fLAG;
	}
	public String getBC_ID() {
		return BC_ID;
	}
	public void setBC_ID(String bC_ID) {
		BC_ID = bC_ID;
	}

	
	public ArrayList<RealTimeBusAdInfo> getADV_LINE() {
		return ADV_LINE;
	}
	public void setADV_LINE(ArrayList<RealTimeBusAdInfo> aDV_LINE) {
		ADV_LINE = aDV_LINE;
	}
	public ArrayList<RealTimeBusAdInfo> getADV_COMMON() {
		return ADV_COMMON;
	}
	public void setADV_COMMON(ArrayList<RealTimeBusAdInfo> aDV_COMMON) {
		ADV_COMMON = aDV_COMMON;
	}
	
	
	@Override
	public String toString() {
		// STATIONS prints through ArrayList.toString. Because RealTimeBusStationsInfo does not
		// override toString, each station appears only as a class name and hash code, while the
		// two ad lists print every ad's fields. A null list prints as null.
		return "RealTimeBusLineInfo [BUS_LINE_ID=" + BUS_LINE_ID
				+ ", STATIONS=" + STATIONS + ", BUS_LINE_NAME="
				+ BUS_LINE_NAME + ", START_STATION=" + START_STATION
				+ ", BC_LINE_ID=" + BC_LINE_ID + ", END_STATION="
				+ END_STATION + ", END_TIME=" + END_TIME + ", START_TIME="
				+ START_TIME + ", FLAG=" + FLAG
				+ ", ADV_LINE=" + ADV_LINE + ", ADV_COMMON="
				+ ADV_COMMON + ", BC_ID=" + BC_ID + "]";
	}	
	

}
