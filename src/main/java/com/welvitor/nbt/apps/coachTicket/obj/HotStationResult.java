/*
 * Wraps the HOTSTATIONLIST of HotStationInfo entries; the getter returns the stored list, which
 * stays null until the setter runs.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class HotStationResult {
	private ArrayList<HotStationInfo> HOTSTATIONLIST;
	
	public void setHOTSTATIONLIST(ArrayList<HotStationInfo> HOTSTATIONLIST){
		this.HOTSTATIONLIST = HOTSTATIONLIST;
	}
	
	public ArrayList<HotStationInfo> getHOTSTATIONLIST(){
		return this.HOTSTATIONLIST;
	}
	
}
