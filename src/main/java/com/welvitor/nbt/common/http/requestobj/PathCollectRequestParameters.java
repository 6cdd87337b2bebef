package com.welvitor.nbt.common.http.requestobj;

import com.welvitor.nbt.obj.PathObj;

import java.util.ArrayList;

/**
 * Request holder that adds saved paths for a user. The whole object is sent as the PG_Data JSON, so
 * the field names are the request's keys.
 */
public class PathCollectRequestParameters {
	
	/**
	 * Field names, case included, are the JSON keys; renaming one changes what the server
	 * receives.
	 */
	private String 	SERVICE_NAME ="IndividualCenterService";
	private String  method = "addMyPathInfo";
	private String USERID;
	private ArrayList<PathObj> ROADS_JSON;
	
	/*
	 * set USERID
	 */
	public void setuserId(String id){
		
		this.USERID = id;
	}
	
	/*
	 * set ROADS_JSON
	 */
	public void setROADS_JSON(ArrayList<PathObj> roads){
		
		// Keeps the list itself, so later edits to it show up in the request.
		this.ROADS_JSON = roads;
	}
}
