/*
 * Carries a service name, a method name and a place type, all set together by the constructor.
 * There are no defaults, so each value is exactly what was passed, null included, until its setter
 * replaces it.
 */
package com.welvitor.nbt.common.http.requestobj;

public class TravelInvestigateRequestParameters {

	private String serviceName;
	private String methodName;
	private String placeType;
	
	public TravelInvestigateRequestParameters(String serviceName, String methodName, String placeType){
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.placeType = placeType;
	};
	
	public void setPlaceType(String type){
		this.placeType = type;
	}
	
	public String getPlaceType(){
		return this.placeType;
	}
	
	public void setMethodName(String name){
		this.methodName = name;
	}
	
	public String getMethodName(){
		return this.methodName;
	}
	
	public void setServiceName(String server){
		this.serviceName = server;
	}
	
	public String getServiceName(){
		return this.serviceName;
	}
	
}
