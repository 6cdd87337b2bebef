/*
 * Holds a destination region name and its areaNamePy string; EndRegionResult collects these
 * objects in its Areas list.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

/**
 * 
 * 目的地省份
 *
 */
public class EndRegionInfo {
	private String areaName;
	private String areaNamePy;
	
	public void setareaName(String areaName){
		this.areaName = areaName;
	}
	
	public String getareaName(){
		return this.areaName;
	}
	
	public void setareaNamePy(String areaNamePy){
		this.areaNamePy = areaNamePy;
	}
	
	public String getareaNamePy(){
		return this.areaNamePy;
	}
}
