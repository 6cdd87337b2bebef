/*
 * Holds a departure station name and id, a destination name, id and region, and a UnitID string.
 * Every field is a plain String with a setter and a getter and no checks.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class CoachTicketStationInfo {
	private String startStation;// 出发站点
	private String startStationId;//出发站点id
	private String desStation;//目的地区名
	private String desStationId;//目的地区id
	private String desRegion;//目的地省份名
	private String UnitID;//该结构体的包头信息
	
	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return this.UnitID;
	}
	
	/**
	 * Setters come first and getters after; each one only stores or returns its own field, so
	 * setting a name never updates the matching id.
	 */
	public void setStartStation(String startStation){
		this.startStation = startStation;
	}

	public void setStartStationId(String startStationId){
		this.startStationId = startStationId;
	}
	public void setDesStation(String desStation){
		this.desStation= desStation;
	}
	public void setDesStationId(String desStationId){
		this.desStationId= desStationId;
	}
	public void setDesRegion(String desRegion){
		this.desRegion= desRegion;
	}
	
	public String getStartStation(){
		return this.startStation;
	}
	public String getStartStationId(){
		return this.startStationId;
	}
	public String getDesStation(){
		return this.desStation;
	}
	public String getDesStationId(){
		return this.desStationId;
	}
	public String getDesRegion(){
		return this.desRegion;
	}
	
}
