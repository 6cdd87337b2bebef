/*
 * Holds one rail line: its name, its id as a String, and the list of RailStationInfo records for
 * its stations. The setter stores the given list itself, so the line and the caller share it.
 */
package com.welvitor.nbt.apps.railTransit.obj;

import java.util.ArrayList;

public class RailLineInfo {

	
	public void setsubwayName(String subwayName)
	{
		this.subwayName = subwayName;
	}
	public String getsubwayName()
	{
		return this.subwayName;
	}
	public void setsubwayId(String subwayId)
	{
		this.subwayId = subwayId;
	}
	public String getsubwayId()
	{
		return this.subwayId;
	}
	public void setstationData(ArrayList<RailStationInfo> stationData)
	{
		this.stationData = stationData;
	}
	public ArrayList<RailStationInfo> getstationData()
	{
		return this.stationData;
	}
	
	private String subwayName;
	
	private String subwayId;
	
	private ArrayList<RailStationInfo> stationData;

}
