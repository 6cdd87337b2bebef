/*
 * Wraps the BUSES list of CoachTicketInfoObj departures; the list is null until set.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class CoachTicketInfoResult {
	private ArrayList<CoachTicketInfoObj> BUSES;
	
	public void setBUSES(ArrayList<CoachTicketInfoObj> BUSES){
		this.BUSES = BUSES;
	}
	public ArrayList<CoachTicketInfoObj> getBUSES(){
		return BUSES;
	}
}
