/*
 * Wraps the Areas list of EndRegionInfo entries; the getter returns the stored list itself, which
 * is null until set.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class EndRegionResult {
	private ArrayList<EndRegionInfo> Areas;
	
	public void setAreas(ArrayList<EndRegionInfo> Areas){
		this.Areas = Areas;
	}
	
	public ArrayList<EndRegionInfo> getAreas(){
		return this.Areas;
	}
}
