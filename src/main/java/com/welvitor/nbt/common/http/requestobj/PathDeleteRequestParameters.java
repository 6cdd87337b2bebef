/*
 * Carries a request to delete one saved path for a user. The service and method names default to
 * fixed values; the user id and the PathObj come from the constructor. The PathObj reference is
 * stored as passed, so later changes the caller makes to that object are seen through getPath.
 */
package com.welvitor.nbt.common.http.requestobj;

import com.welvitor.nbt.obj.PathObj;

public class PathDeleteRequestParameters {
	
	private String 	SERVICE_NAME ="IndividualCenterService";
	private String  method = "deleteMyPathInfo";
	private String USERID;
	private PathObj path;
	
	/*
	 * constructor
	 */
	public PathDeleteRequestParameters(String userid,PathObj data){
		
		this.USERID = userid;
		this.path = data;
	}

	/*
	 * set PathObj
	 */
	public void setPath(PathObj data){
		
		this.path = data;
	}
	
	/*
	 * get PathObj
	 */
	public PathObj getPath(){
		
		return this.path;
	}
	/*
	 * set USERID
	 */
	public void setuserId(String id){
		
		this.USERID = id;
	}
	
	/*
	 * get USERID
	 */
	public String getuserId(){
		
		return this.USERID;
	}
	
	public void setMethodName(String methodName){
		
		this.method = methodName;
	}
	
	public String getMethodName(){
		
		return this.method;
	}
	
	public void setServiceName(String serviceName){
		
		this.SERVICE_NAME = serviceName;
	}
	
	public String getServiceName(){
		
		return this.SERVICE_NAME;
	}

}
