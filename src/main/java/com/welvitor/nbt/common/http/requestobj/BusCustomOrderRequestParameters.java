/*
 * Holds the fields of a service request: a service name, a method name, a user id and a nested
 * PageInfoParameters with the page index and size. The constructor fills all four, and each field
 * has its own getter and setter.
 */
package com.welvitor.nbt.common.http.requestobj;

public class BusCustomOrderRequestParameters {
	/**SERVICE_NAME : 服务名*/
	private String SERVICE_NAME;
	/**方法名 */
	private String method;
	/**PUB_USER_ID :用户名*/
	private String PUB_USER_ID;
	/**
	 * This is the paging block. Nothing checks it for null, so the constructor or setFormatSet can
	 * store null and getFormatSet hands it back as given.
	 */
	private PageInfoParameters ROW_SET_FORMATTER;
	
	public BusCustomOrderRequestParameters(String server,String method,String id, PageInfoParameters set){
		this.SERVICE_NAME = server;
		
		this.method = method;
		this.PUB_USER_ID = id;
		this.ROW_SET_FORMATTER = set;
	}
	
	public void setFormatSet( PageInfoParameters set){
		
		ROW_SET_FORMATTER = set;
	}
	
	public PageInfoParameters getFormatSet(){
		
		return this.ROW_SET_FORMATTER;
	}
	
	public void setUserId(String id){
		
		this.PUB_USER_ID = id;
	}
	
	public String getUserId(){
		
		return this.PUB_USER_ID;
	}
	
	public void setMethodName(String mehtod){
		
		this.method = mehtod;
	}
	
	public String getMethodName(){
		
		return this.method;
	}
	
	public void setServiceName(String server){
		
		this.SERVICE_NAME = server;
	}
	
	public String getServiceName(){
		
		return this.SERVICE_NAME;
	}
		
}
