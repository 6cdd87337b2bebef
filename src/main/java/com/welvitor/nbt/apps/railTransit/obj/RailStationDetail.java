/*
 * Holds the detail of one station: the line and station ids as ints with their names, a list of
 * RailStationDetailExportInfo entries and a list of RailStationDetailTimeInfo direction-and-time
 * entries. RailStationDetailResult carries it as its result. Each setter stores its argument as
 * given, so both lists are shared with the caller.
 */
package com.welvitor.nbt.apps.railTransit.obj;

import java.util.ArrayList;

public class RailStationDetail {
	
	public void settimeData(ArrayList<RailStationDetailTimeInfo> timeData)
	{
		this.timeData = timeData;
	}
	public ArrayList<RailStationDetailTimeInfo> gettimeData()
	{
		return this.timeData;
	}
	public void setdataList(ArrayList<RailStationDetailExportInfo> dataList)
	{
		this.dataList = dataList;
	}
	public ArrayList<RailStationDetailExportInfo> getdataList()
	{
		return this.dataList;
	}
	public void setsubwayStationId(int subwayStationId)
	{
		this.subwayStationId = subwayStationId;
	}
	public int getsubwayStationId()
	{
		return this.subwayStationId;
	}
	public void setsubwayStationName(String subwayStationName)
	{
		this.subwayStationName = subwayStationName;
	}
	public String getsubwayStationName()
	{
		return this.subwayStationName;
	}
	public void setsubwayName(String subwayName)
	{
		this.subwayName = subwayName;
	}
	public String getsubwayName()
	{
		return this.subwayName;
	}
	public void setsubwayId(int subwayId)
	{
		this.subwayId = subwayId;
	}
	public int getsubwayId()
	{
		return this.subwayId;
	}
	
	
	/**
	 * The ids here are ints, whereas RailLineInfo keeps the line id as a String and
	 * RailStationInfo keeps the station id as a String.
	 */
	private int subwayId;
	
	private String subwayName;
	
	private String subwayStationName;
	
	private int subwayStationId;
	
	private ArrayList<RailStationDetailExportInfo> dataList;
							
	private ArrayList<RailStationDetailTimeInfo> timeData;
	
}
