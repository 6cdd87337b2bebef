/*
 * Holds one stop in a SubwayInfo list. The line id, station id and a stop count are ints. The line
 * name, station name, a transfer flag and a direction are strings. Its accessors only store and
 * return the fields, with no checks.
 */
package com.welvitor.nbt.apps.railTransit.obj;

public class SubwayStation {

	
	public void setsubwayId(int subwayId)
	{
		this.subwayId = subwayId;
	}
	public int getsubwayId()
	{
		return this.subwayId;
	}
	public void setafterfewStops(int afterfewStops)
	{
		this.afterfewStops = afterfewStops;
	}
	public int getafterfewStops()
	{
		return this.afterfewStops;
	}
	public void setsubwayLine(String subwayLine)
	{
		this.subwayLine = subwayLine;
	}
	public String getsubwayLine()
	{
		return this.subwayLine;
	}
	public void setstationName(String stationName)
	{
		this.stationName = stationName;
	}
	public String getstationName()
	{
		return this.stationName;
	}
	public void setstationId(int stationId)
	{
		this.stationId = stationId;
	}
	public int getstationId()
	{
		return this.stationId;
	}
	public void settransferFlag(String transferFlag)
	{
		this.transferFlag = transferFlag;
	}
	public String gettransferFlag()
	{
		return this.transferFlag;
	}
	public void setdrivDirection(String drivDirection)
	{
		this.drivDirection = drivDirection;
	}
	public String getdrivDirection()
	{
		return this.drivDirection;
	}
	
	
	
	private int subwayId;
	
	private int afterfewStops;
	
	private String subwayLine;
	
	private String stationName;
	
	private int stationId;
	
	/**
	 * The transfer flag is a String rather than a boolean, so its value is whatever text was set.
	 */
	private String transferFlag;
	
	private String drivDirection;
}
