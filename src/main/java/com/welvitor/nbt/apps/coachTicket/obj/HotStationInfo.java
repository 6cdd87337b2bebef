/*
 * Holds one hot-station entry: a selling station id and name, an end station id and name, an area
 * name, a station type and a UnitID, all as Strings. HotStationResult collects these objects in
 * HOTSTATIONLIST.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class HotStationInfo {
	
	/**
	 * SELLSTATIONID and SELLSTATIONNAME are stored separately, so keeping the name matched to the
	 * id is up to the code that fills them.
	 */
	private String SELLSTATIONID;
	private String SELLSTATIONNAME;
	private String ENDSTATIONID;
	private String AREANAME;
	private String ENDSTATIONNAME;
	/**
	 * STATION_TYPE is free text here; this class defines no set of allowed values and checks none.
	 */
	private String STATION_TYPE;
	private String UnitID;
	
	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return this.UnitID;
	}
	
	public void setSTATION_TYPE(String STATION_TYPE){
		this.STATION_TYPE = STATION_TYPE;
	}
	
	public String getSTATION_TYPE(){
		return this.STATION_TYPE;
	}
	
	public void setENDSTATIONID(String ENDSTATIONID){
		this.ENDSTATIONID = ENDSTATIONID;
	}
	
	public String getENDSTATIONID(){
		return this.ENDSTATIONID;
	}
	
	public void setENDSTATIONNAME(String ENDSTATIONNAME){
		this.ENDSTATIONNAME = ENDSTATIONNAME;
	}
	
	public String getENDSTATIONNAME(){
		return this.ENDSTATIONNAME;
	}
	public void setAREANAME(String AREANAME){
		this.AREANAME = AREANAME;
	}
	public String getAREANAME(){
		return this.AREANAME;
	}
	public void setSELLSTATIONID(String SELLSTATIONID){
		this.SELLSTATIONID = SELLSTATIONID;
	}
	public String getSELLSTATIONID(){
		return this.SELLSTATIONID;
	}
	public void setSELLSTATIONNAME(String SELLSTATIONNAME){
		this.SELLSTATIONNAME = SELLSTATIONNAME;
	}
	public String getSELLSTATIONNAME(){
		return this.SELLSTATIONNAME;
	}
	
}
