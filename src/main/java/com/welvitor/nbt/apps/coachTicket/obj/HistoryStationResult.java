/*
 * Wraps the DATA_LIST of HistoryStationInfo entries and returns the stored list itself, which is
 * null until set.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class HistoryStationResult {
	private ArrayList<HistoryStationInfo> DATA_LIST;
	
	public void setDATA_LIST(ArrayList<HistoryStationInfo> DATA_LIST){
		this.DATA_LIST = DATA_LIST;
	}
	
   public ArrayList<HistoryStationInfo> getDATA_LIST(){
	   return this.DATA_LIST;
   }
}
