/*
 * Holds one history entry: a start station id and name, an end city id and name, an end station
 * name, and a UnitID string. HistoryStationResult lists these objects in DATA_LIST. Every field is
 * a String with a plain setter and getter.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class HistoryStationInfo {
	/**
	 * ENDCITYID and STATIONID are the only two ids stored, and each is independent of the name
	 * fields; nothing here keeps an id matched to its name.
	 */
	private String ENDCITYID;
	private String ENDSTATIONNAME;
	private String ENDCITYNAME;
	private String STATIONID;
	private String STARTSTATIONNAME;
	private String UnitID;//该结构体的包头
	
	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return this.UnitID;
	}
	
	public void setENDCITYID(String ENDCITYID){
		this.ENDCITYID = ENDCITYID;
	}
	
	public String getENDCITYID(){
		return this.ENDCITYID;
	}
	public void setENDSTATIONNAME(String ENDSTATIONNAME){
		this.ENDSTATIONNAME = ENDSTATIONNAME;
	}
	
	public String getENDSTATIONNAME(){
		return this.ENDSTATIONNAME;
	}
	public void setENDCITYNAME(String ENDCITYNAME){
		this.ENDCITYNAME = ENDCITYNAME;
	}
	
	public String getENDCITYNAME(){
		return this.ENDCITYNAME;
	}
	public void setSTATIONID(String STATIONID){
		this.STATIONID = STATIONID;
	}
	
	public String getSTATIONID(){
		return this.STATIONID;
	}
	public void setSTARTSTATIONNAME(String STARTSTATIONNAME){
		this.STARTSTATIONNAME = STARTSTATIONNAME;
	}
	
	public String getSTARTSTATIONNAME(){
		return this.STARTSTATIONNAME;
	}
}
