/*
 * Holds a success flag and a list of SubwayInfo entries. Each SubwayInfo carries its own list of
 * SubwayStation stops. It keeps a station count and a price as strings, and a transfer count and a
 * time as ints. SubwayInfo is a non-static inner class, so each instance is tied to an enclosing
 * SubwayInfoResult.
 */
package com.welvitor.nbt.apps.railTransit.obj;

import java.util.ArrayList;

public class SubwayInfoResult {


	public void setsuccess(boolean success)
	{
		this.success = success;
	}
	public boolean getsuccess()
	{
		return this.success;
	}
	public void setresult(ArrayList<SubwayInfo> result)
	{
		this.result = result;
	}
	public ArrayList<SubwayInfo> getresult()
	{
		return this.result;
	}
	
	/**
	 * Defaults to false until setsuccess is called.
	 */
	private boolean success;
	
	private ArrayList<SubwayInfo> result;
	
	
	public class SubwayInfo{
		
		public void setdataList(ArrayList<SubwayStation> dataList)
		{
			this.dataList = dataList;
		}
		public ArrayList<SubwayStation> getdataList()
		{
			return this.dataList;
		}

		public void setstationnum(String stationnum)
		{
			this.stationnum = stationnum;
		}
		public String getstationnum()
		{
			return this.stationnum;
		}

		public void settransferNum(int transferNum)
		{
			this.transferNum = transferNum;
		}
		public int gettransferNum()
		{
			return this.transferNum;
		}

		public void setprice(String price)
		{
			this.price = price;
		}
		public String getprice()
		{
			return this.price;
		}

		public void settime(int time)
		{
			this.time = time;
		}
		public int gettime()
		{
			return this.time;
		}
		
		private ArrayList<SubwayStation> dataList;
								
		private String stationnum;
		
		private int transferNum;
		
		private String price;
		
		private int time;
		
	}
	
}
