/*
 * Carries one pilot plan record as a serializable bean: an integer plan ID plus string fields for
 * ship names, dock, berth, route, planned and actual times, states, assigned pilots and remarks.
 * Each field has a plain getter and setter with no validation. Every date and time is kept as
 * text, so any parsing or formatting happens in the code that reads it.
 */
package com.welvitor.nbt.apps.pilotplan.obj;

import java.io.Serializable;

public class PilotPlanInfo implements Serializable{
	
	/**
	 * The fixed version ID keeps serialized instances readable after compatible changes to the
	 * class. Changing it makes objects serialized earlier fail to load.
	 */
	private static final long serialVersionUID = -1010711775392052966L;
	/**
	 * Defaults to 0 until set; it is the only field that is not a string.
	 */
	private int planId;
	private String pilotDate;
	private String shipNameEn;
	private String shipNameCh;
	private String dockName;
	/**
	 * The list adapter shows only the two ship names, the dock name and this state. The other
	 * fields are carried but not displayed there.
	 */
	private String pilotState;
	private String berthSn;
	private String originName;
	private String destName;
	/**
	 * Planned and actual arrival and departure times are separate fields, so an actual time stays
	 * null until something sets it.
	 */
	private String enterAndExit;	//进出口
	private String planArrivalTime;		//预抵时间
	private String arrivalTime;		//实际抵埠时间
	private String planDepartureTime;	//预离时间
	private String departureTime;	//实际离港时间
	private String planState;		//生产状态
	private String setOutInfo;		//出动信息
	private String mainPilot;		//正引航员
	private String coPilot;			//副引航员
	private String comments;		//备注信息
	
	public int getPlanId() {
		return planId;
	}
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	public String getPilotDate() {
		return pilotDate;
	}
	public void setPilotDate(String pilotDate) {
		this.pilotDate = pilotDate;
	}
	public String getShipNameEn() {
		return shipNameEn;
	}
	public void setShipNameEn(String shipNameEn) {
		this.shipNameEn = shipNameEn;
	}
	public String getShipNameCh() {
		return shipNameCh;
	}
	public void setShipNameCh(String shipNameCh) {
		this.shipNameCh = shipNameCh;
	}
	public String getDockName() {
		return dockName;
	}
	public void setDockName(String dockName) {
		this.dockName = dockName;
	}
	public String getPilotState() {
		return pilotState;
	}
	public void setPilotState(String pilotState) {
		this.pilotState = pilotState;
	}
	public String getBerthSn() {
		return berthSn;
	}
	public void setBerthSn(String berthSn) {
		this.berthSn = berthSn;
	}
	public String getOriginName() {
		return originName;
	}
	public void setOriginName(String originName) {
		this.originName = originName;
	}
	public String getDestName() {
		return destName;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	public String getEnterAndExit() {
		return enterAndExit;
	}
	public void setEnterAndExit(String enterAndExit) {
		this.enterAndExit = enterAndExit;
	}
	public String getPlanArrivalTime() {
		return planArrivalTime;
	}
	public void setPlanArrivalTime(String planArrivalTime) {
		this.planArrivalTime = planArrivalTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getPlanDepartureTime() {
		return planDepartureTime;
	}
	public void setPlanDepartureTime(String planDepartureTime) {
		this.planDepartureTime = planDepartureTime;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getPlanState() {
		return planState;
	}
	public void setPlanState(String planState) {
		this.planState = planState;
	}
	public String getSetOutInfo() {
		return setOutInfo;
	}
	public void setSetOutInfo(String setOutInfo) {
		this.setOutInfo = setOutInfo;
	}
	public String getMainPilot() {
		return mainPilot;
	}
	public void setMainPilot(String mainPilot) {
		this.mainPilot = mainPilot;
	}
	public String getCoPilot() {
		return coPilot;
	}
	public void setCoPilot(String coPilot) {
		this.coPilot = coPilot;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}

}
