/*
 * Value holder with the same station, direction, L2, counter and flagsx fields as
 * BusQueryLiveInfo. It has no line or station IDs and no subway info. Fields are set through the
 * constructors and setters with no checks and read back unchanged; nothing in this class derives
 * one field from another. stationCount moves only through setStationCount and addCount.
 */
package com.welvitor.nbt.apps.bus.obj;

public class BusQueryLiveInfo_v3 {
	
	/**
	 * 目标站牌
	 */
	private String mStation;
	/**
	 * 车辆起始方向
	 */
	private String mStartName;
	/**
	 * 车辆目标方向
	 */
	private String mEndName;
	/**
	 * 车辆编号
	 */
	private String mL2;
	/**
	 * mStrank, mStranked and mCount are set by the full constructor and setters, and inside this
	 * class are read only by toString.
	 */
	private int mStrank;
	private int mStranked;
	private int mCount;
	/**
	 * 北仑专用，临时车辆编号
	 */
	private int flagsx;
	private boolean isCollect;
	private String nextStation;
	private String nnextStation;
	private String state;
	private BusCollectInfo mTempinfo;
	private String mStartCode;
	private String mEndCode;
	private String mLineName;
	
	/**
	 * Not touched by any constructor, so it starts at 0.
	 */
	private int stationCount;
	
	/**
	 * 构造方法
	 * 
	 */
	public BusQueryLiveInfo_v3() {
	}
	/**
	 * 构造方法，只有站牌
	 * 
	 */
	public BusQueryLiveInfo_v3(String mStation) {
		this.mStation = mStation;
	}
	/**
	 * 构造方法，全参
	 * 
	 */
	public BusQueryLiveInfo_v3(String mStation, String mStartName, String mEndName,
			String mL2, int mStrank, int mStranked, int mCount,int flagsx) {
		// Assigns the eight passed fields. Collection flag, next stations, state, codes, line name
		// and stationCount keep their defaults.
		super();
		this.mStation = mStation;
		this.mStartName = mStartName;
		this.mEndName = mEndName;
		this.mL2 = mL2;
		this.mStrank = mStrank;
		this.mStranked = mStranked;
		this.mCount = mCount;
		this.flagsx = flagsx;
	}
	public String getStation() {
		return mStation;
	}
	public void setStation(String mStation) {
		this.mStation = mStation;
	}
	public String getStartName() {
		return mStartName;
	}
	public void setStartName(String mStartName) {
		this.mStartName = mStartName;
	}
	public String getEndName() {
		return mEndName;
	}
	public void setEndName(String mEndName) {
		this.mEndName = mEndName;
	}
	public String getL2() {
		return mL2;
	}
	public void setL2(String mL2) {
		this.mL2 = mL2;
	}
	public int getStrank() {
		return mStrank;
	}
	public void setStrank(int mStrank) {
		this.mStrank = mStrank;
	}
	public int getStranked() {
		return mStranked;
	}
	public void setStranked(int mStranked) {
		this.mStranked = mStranked;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int mCount) {
		this.mCount = mCount;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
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
	 * Adds one to stationCount each call, with no bound.
	 */
	public void addCount(){
		stationCount ++;
	}
	public int getFlagsx() {
		return flagsx;
	}
	public void setFlagsx(int flagsx) {
		this.flagsx = flagsx;
	}
	
	/**
	 * The text begins with the label "BusQueryLiveInfo", so logged output looks the same as that
	 * class's output. Codes, line name and mTempinfo are omitted.
	 */
	@Override
	public String toString() {
		return "BusQueryLiveInfo [mStation=" + mStation + ", mStartName="
				+ mStartName + ", mEndName=" + mEndName + ", mL2=" + mL2
				+ ", mStrank=" + mStrank + ", mStranked=" + mStranked
				+ ", mCount=" + mCount + ", isCollect=" + isCollect
				+ ", nextStation=" + nextStation + ", nnextStation="
				+ nnextStation + ", state=" + state + ", stationCount="
				+ stationCount + ", flagsx=" + flagsx + "]";
	}
	public BusCollectInfo getTempinfo() {
		return mTempinfo;
	}
	public void setTempinfo(BusCollectInfo mTempinfo) {
		this.mTempinfo = mTempinfo;
	}
	public String getmStartCode() {
		return mStartCode;
	}
	public void setmStartCode(String mStartCode) {
		this.mStartCode = mStartCode;
	}
	public String getmEndCode() {
		return mEndCode;
	}
	public void setmEndCode(String mEndCode) {
		this.mEndCode = mEndCode;
	}
	public String getmLineName() {
		return mLineName;
	}
	public void setmLineName(String mLineName) {
		this.mLineName = mLineName;
	}
	
}
