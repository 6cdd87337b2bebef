/*
 * Mutable holder for one flight's display strings and its direction flag, filled through setters
 * and read by ExAdapter to build group and child rows.
 */
package com.welvitor.nbt.apps.flightquery.obj;

/**
 * 航班信息
 */
public class FlightInfo {

	/**
	 * Shown in the group row under the flight name.
	 */
	private String mOwner;

	private String mName;

	private String mStart;// 出发城市

	/**
	 * Shown after the planned-time label, whose wording depends on isOut.
	 */
	private String mPlantoback;// 计划时间

	private String mPredicttoback;// 预计时间

	private String mComment;// 备注

	/**
	 * Shown after the reason label in the child row.
	 */
	private String mReason;

	private String halfway;// 经停

	private String mState;// 航班状态

	/**
	 * Defaults to false, so a flight stays on the arrival (in) labels unless setOut(true) is
	 * called.
	 */
	private boolean isOut;// 是否为出发航班

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getOwner() {
		return mOwner;
	}

	public void setOwner(String mOwner) {
		this.mOwner = mOwner;
	}

	public String getStart() {
		return mStart;
	}

	public void setStart(String mStart) {
		this.mStart = mStart;
	}

	public String getPlantoback() {
		return mPlantoback;
	}

	public void setPlantoback(String mPlantoback) {
		this.mPlantoback = mPlantoback;
	}

	public String getPredicttoback() {
		return mPredicttoback;
	}

	public void setPredicttoback(String mPredicttoback) {
		this.mPredicttoback = mPredicttoback;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String mComment) {
		this.mComment = mComment;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String mReason) {
		this.mReason = mReason;
	}

	public String getHalfway() {
		return halfway;
	}

	public void setHalfway(String halfway) {
		this.halfway = halfway;
	}

	public String getmState() {
		return mState;
	}

	public void setmState(String mState) {
		this.mState = mState;
	}

	public boolean isOut() {
		return isOut;
	}

	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}

}
