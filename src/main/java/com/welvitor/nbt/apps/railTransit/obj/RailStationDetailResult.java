/*
 * Wraps a single RailStationDetail as its result; the field is null until set.
 */
package com.welvitor.nbt.apps.railTransit.obj;

public class RailStationDetailResult {
	
	
	public void setresult(RailStationDetail result)
	{
		this.result = result;
	}
	public RailStationDetail getresult()
	{
		return this.result;
	}

	
	private RailStationDetail result;
}
