/*
 * Wraps a list of RailLineInfo lines in an inner result object. The inner class is non-static, so
 * each instance can only be created through an enclosing RailLineResult.
 */
package com.welvitor.nbt.apps.railTransit.obj;

import java.util.ArrayList;

public class RailLineResult {


	
	public void setresult(RailLineResultResult result)
	{
		this.result = result;
	}
	public RailLineResultResult getresult()
	{
		return this.result;
	}
	public class RailLineResultResult{
		public void setdataList(ArrayList<RailLineInfo> dataList)
		{
			this.dataList = dataList;
		}
		public ArrayList<RailLineInfo> getdataList()
		{
			return this.dataList;
		}
		
		private ArrayList<RailLineInfo> dataList;
	}
	
	private RailLineResultResult result;
	
}
