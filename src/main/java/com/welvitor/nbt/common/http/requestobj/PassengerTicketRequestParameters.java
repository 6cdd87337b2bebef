/*
 * Carries a query for intercity bus tickets: a date, a start city, an end city, a page number and
 * a relative interface path that defaults to a fixed JSON endpoint. The constructor sets only the
 * date and the two cities, so the page stays 0 until setPage is called.
 */
package com.welvitor.nbt.common.http.requestobj;

public class PassengerTicketRequestParameters {
	/**
	 * Not set by the constructor, so it starts at the int default of 0.
	 */
	private int page;//页数
	/**
	 * 直接给出服务器请求地址
	 */
	private String interfaceAddress = "api/publicDistanceBus/findDistanceBus.json";
	/**
	 * The date is kept as a plain String with no format check.
	 */
	private String date;
	private String endCity;
	private String startCity;
	
	/**
	 * The order is date, endCity, startCity. Passing the cities as start then end still compiles
	 * but swaps them.
	 */
	public PassengerTicketRequestParameters (String date,String endCity,String startCity){
		
		this.date = date;
		this.endCity = endCity;
		this.startCity = startCity;
	}
	
	public void setStartCity( String city){
		
		this.startCity = city;
	}
	
	/**
	 * 获取城际起点站
	 * @return
	 */
	public String getStartCity(){
		
		return this.startCity;
	}
	
	/**
	 * 设置城际终点站
	 * @param city
	 */
	public void setEndCity(String city){
		
		this.endCity = city;
	}
	
	/**
	 * 获取城际终点站
	 * @return
	 */
	public String getEndCity(){
		
		return this.endCity;
	}
	
	/**
	 * 设置日期
	 * @param time
	 */
	public void setDate(String time){
		
		this.date = time;
	}
	
	/**
	 * 获取日期
	 * @return
	 */
	public String getDate(){
		
		return this.date;
	}

	/**
	 * 获取接口地址
	 * @return
	 */
	public String getInterfaceAddress() {
		
		return interfaceAddress;
	}

	/**
	 * 设置接口地址
	 * @param interfaceAddress
	 */
	public void setInterfaceAddress(String interfaceAddress) {
		
		this.interfaceAddress = interfaceAddress;
	}

	/**
	 * 获取页数
	 * @return
	 */
	public int getPage() {
		
		return page;
	}

	/**
	 * 设置页数
	 * @param page
	 */
	public void setPage(int page) {
		
		this.page = page;
	}
}
