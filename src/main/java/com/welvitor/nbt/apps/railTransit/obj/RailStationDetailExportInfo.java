/*
 * Holds one entry of a station's detail list: an exit name with two free-text strings for exit
 * comments and bus comments. All three fields stay null until set.
 */
package com.welvitor.nbt.apps.railTransit.obj;

public class RailStationDetailExportInfo {

	
	public void setbuscomments(String buscomments)
	{
		this.buscomments = buscomments;
	}
	public String getbuscomments()
	{
		return this.buscomments;
	}
	
	public void setsubwayExitName(String subwayExitName)
	{
		this.subwayExitName = subwayExitName;
	}
	public String getsubwayExitName()
	{
		return this.subwayExitName;
	}
	public void setexitcomments(String exitcomments)
	{
		this.exitcomments = exitcomments;
	}
	public String getexitcomments()
	{
		return this.exitcomments;
	}
	
	
	private String subwayExitName;
			
	private String exitcomments;
	
	private String buscomments;
}
