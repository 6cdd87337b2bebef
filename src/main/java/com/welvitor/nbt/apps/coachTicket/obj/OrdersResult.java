/*
 * Wraps a list of OrdersObj together with a DATA_COUNT string. Nothing here ties DATA_COUNT to
 * ORDERS.size(), and both are null until set.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

public class OrdersResult {
	private String DATA_COUNT;
	
	private ArrayList<OrdersObj> ORDERS ;
	
	public ArrayList<OrdersObj> getORDERS(){
		return this.ORDERS;
	}
	
	public void setORDERS(ArrayList<OrdersObj> ORDERS){
		this.ORDERS = ORDERS;
	}
	
	public void setDATA_COUNT(String DATA_COUNT){
		this.DATA_COUNT = DATA_COUNT;
	}
	
	public String getDATA_COUNT(){
		return this.DATA_COUNT;
	}
}
