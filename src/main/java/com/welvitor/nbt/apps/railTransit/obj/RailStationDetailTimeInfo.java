/*
 * Pairs a direction string with a time string, both kept as plain text with no parsing.
 * RailStationDetail holds a list of these.
 */
package com.welvitor.nbt.apps.railTransit.obj;

public class RailStationDetailTimeInfo {

	
	public void setdrivDirection(String drivDirection)
	{
		this.drivDirection = drivDirection;
	}
	
	public String getdrivDirection()
	{
		return this.drivDirection;
	}
	public void setdrivTime(String drivTime)
	{
		this.drivTime = drivTime;
	}
	
	public String getdrivTime()
	{
		return this.drivTime;
	}
	
	private String drivDirection;
	
	private String drivTime;

}
