/*
 * Holds a start date, an end date and a day type as strings, exposed through getters and setters.
 */
package com.welvitor.nbt.apps.bus.obj;

public class HolidayObj {
	private String START_DATE;
	
	private String END_DATE;
	
	private String DAY_TYPE;
	
	public void setDAY_TYPE(String type)
	{
		this.DAY_TYPE = type;
	}
	public String getDAY_TYPE()
	{
		return this.DAY_TYPE; 
	}
	public void setSTART_DATE(String date)
	{
		this.START_DATE = date;
	}
	public String getSTART_DATE()
	{
		return this.START_DATE; 
	}
	public void setEND_DATE(String date)
	{
		this.END_DATE = date;
	}
	public String getEND_DATE()
	{
		return this.END_DATE; 
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HolidayObj) {
			HolidayObj u = (HolidayObj)obj;
			return this.START_DATE.equals(u.START_DATE) && this.END_DATE.equals(u.END_DATE) ;
		}
		return super.equals(obj);
	}
	
}
