/*
 * Wraps a list of station records behind a getter and setter that store and return the same list
 * reference.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import java.util.ArrayList;

/**
 * @project 汽车票模块获取出发站列表and到达站列表
 */
public class SellStationResult {
	private ArrayList<SellStationInfo> SellStations;
	
	//设置车站信息集合
	public void setSellStations(ArrayList<SellStationInfo> sellStations){
		this.SellStations = sellStations;
	}
	
	//获取车站信息集合
	public ArrayList<SellStationInfo> getSellStations(){
		return this.SellStations;
	}
	
	

}
