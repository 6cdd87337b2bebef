/*
 * Plain holder of four String and four int values, all set at once by the single constructor and
 * individually replaceable through setters. Accessor names keep the m prefix, as in getmStation
 * and setmStrank.
 */
package com.welvitor.nbt.apps.bus.obj;

public class BusCollectInfo {

	private String mStation;
	private String mStartName;
	private String mEndName;
	private String mL2;
	private int mStrank;
	private int mStranked;
	private int mCount;
	private int flagsx;

	/**
	 * Arguments are positional, and the last four are all int, so swapping mStrank, mStranked,
	 * mCount or flagsx still compiles and silently stores wrong values. There is no no-argument
	 * constructor.
	 */
	public BusCollectInfo(String mStation, String mStartName, String mEndName, String mL2, int mStrank, int mStranked, int mCount, int flagsx) {
		this.mStation = mStation;
		this.mStartName = mStartName;
		this.mEndName = mEndName;
		this.mL2 = mL2;
		this.mStrank = mStrank;
		this.mStranked = mStranked;
		this.mCount = mCount;
		this.flagsx = flagsx;
	}

	public String getmStation() {
		return mStation;
	}

	public void setmStation(String mStation) {
		this.mStation = mStation;
	}

	public String getmStartName() {
		return mStartName;
	}

	public void setmStartName(String mStartName) {
		this.mStartName = mStartName;
	}

	public String getmEndName() {
		return mEndName;
	}

	public void setmEndName(String mEndName) {
		this.mEndName = mEndName;
	}

	public String getmL2() {
		return mL2;
	}

	public void setmL2(String mL2) {
		this.mL2 = mL2;
	}

	public int getmStrank() {
		return mStrank;
	}

	public void setmStrank(int mStrank) {
		this.mStrank = mStrank;
	}

	public int getmStranked() {
		return mStranked;
	}

	public void setmStranked(int mStranked) {
		this.mStranked = mStranked;
	}

	public int getFlagsx() {
		return flagsx;
	}

	public void setFlagsx(int flagsx) {
		this.flagsx = flagsx;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

}
