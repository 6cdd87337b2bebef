/*
 * Wraps the EndStations list of EndStationInfo entries; getEndStations returns that same list, or
 * null if it was never set.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class EndStationResult {
	private ArrayList<EndStationInfo> EndStations;
	
	public void setEndStations(ArrayList<EndStationInfo> EndStations){
		this.EndStations  = EndStations;
	}
	
	public ArrayList<EndStationInfo> getEndStations(){
		return EndStations;
	}
}
