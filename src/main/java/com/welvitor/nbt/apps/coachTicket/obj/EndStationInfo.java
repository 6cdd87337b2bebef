/*
 * Holds one destination station as ID, NAME and NAMEPY strings; EndStationResult groups these
 * objects in its EndStations list. No field is validated.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

/**
 * 某省份所对应的目的地站点
 *
 */
public class EndStationInfo {
	private String ID;
	private String NAME;
	private String NAMEPY;
	
	public void setNAMEPY(String NAMEPY){
		this.NAMEPY = NAMEPY;
	}
	
	public String getNAMEPY(){
		return this.NAMEPY;
	}
	
	public void setID(String ID){
		this.ID = ID;
	}
	
	public String getID(){
		return ID;
	}
	
	public void setNAME(String NAME){
		this.NAME = NAME;
	}
	
	public String getNAME(){
		return this.NAME;
	}
}
