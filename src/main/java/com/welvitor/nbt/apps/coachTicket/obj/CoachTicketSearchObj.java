/*
 * Holds the inputs of one coach ticket search: the origin station and its id, the destination
 * region, station and id, a number of sale days, and the selected and current dates as text. No
 * field is checked, and the date format is left to whoever fills the object.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class CoachTicketSearchObj {
	private String UnitID;//该结构体的包头信息
	private String startStation;
	private String fromStationId;
	private String desRegion;
	private String desStation;
	/**
	 * toStationID keeps an upper-case "ID" while fromStationId does not; each accessor follows its
	 * own field's spelling.
	 */
	private String toStationID;
	/**
	 * Because this is an int, it is 0 until setSellDays is called.
	 */
	private int    sellDays;
	private String selectedDate;
	private String nowDate;
	
	

	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return this.UnitID;
	}
	
	public void setStartStation(String startStation){
		this.startStation = startStation;
	}

	public String getStartStation(){
		return startStation;
	}
	public void setFromStationId(String fromStationId){
		this.fromStationId = fromStationId;
	}

	public String getFromStationId(){
		return fromStationId;
	}
	public void setDesRegion(String desRegion){
		this.desRegion = desRegion;
	}

	public String getDesRegion(){
		return desRegion;
	}
	public void setDesStation(String desStation){
		this.desStation = desStation;
	}

	public String getDesStation(){
		return desStation;
	}
	public void setToStationID(String toStationID){
		this.toStationID = toStationID;
	}

	public String getToStationID(){
		return toStationID;
	}
	public void setSellDays(int sellDays){
		this.sellDays = sellDays;
	}

	public int getSellDays(){
		return sellDays;
	}
    public void setSelectedDate(String selectedDate){
		this.selectedDate = selectedDate;
	}

	public String getSelectedDate(){
		return selectedDate;
	}
	public void setNowDate(String nowDate){
		this.nowDate = nowDate;
	}

	public String getNowDate(){
		return nowDate;
	}
}
