/*
 * Carries a paged request for traffic reports. The page, rows and user id come from the
 * constructor, while the service and method names start from fixed defaults and can be replaced
 * through setters. Page and rows are stored as given, with no check for zero or negative values.
 */
package com.welvitor.nbt.common.http.requestobj;

public class ServPosRequestParameters {

	private String serviceName = "RoadTrafficReportService";
	private String methodName = "getOfficialTraffics";
	private int    page;
	private int    rows;
	private String userId;
	
	/**
	 * Both page and rows are ints, so passing rows first compiles but swaps the two.
	 */
	public ServPosRequestParameters(int page, int rows,String userId){
		this.page = page;
		this.rows = rows;
		this.userId = userId;
	}
	public void setuserId(String userId){
		this.userId = userId;
	}
	public String getuserId( ){
		return this.userId;
	}
	public void setserviceName(String serviceName){
		this.serviceName = serviceName;
	}
	public String getserviceName(){
		return this.serviceName;
	}
	public void setmethodName(String methodName){
		this.methodName = methodName;
	}
	public String getmethodName(){
		return this.methodName;
	}
	public void setrows(int rows){
		this.rows = rows;
	}
	public int getrows(){
		return this.rows;
	}
	public void setpage(int page){
		this.page = page;
	}
	public int getpage(){
		return this.page;
	}
}
