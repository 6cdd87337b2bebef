/*
 * Carries a request that adds a point of interest for a user. The constructor takes a name,
 * latitude and longitude as Strings, a phone, an address, a type and a user id. An optional kindId
 * is set afterwards. Unlike the other request objects here, the service and method names have only
 * getters, so they keep their defaults for the object's whole life.
 */
package com.welvitor.nbt.common.http.requestobj;

public class PointCollectionRequestParameters {

	/**
	 * The constructor does not set kindId, so it stays null until setKindId is called.
	 */
	private String kindId;
	private String serviceName = "IndividualCenterService";
	private String methodName = "addMyPoiInfoNew";
	private String servPosName;
	/**
	 * Coordinates are held as Strings, so nothing here parses them or checks their range.
	 */
	private String geoLat;
	private String geoLon;
	private String officePhone;
	private String address;
	private String servPosType;
	private String userId;
	
	/**
	 * The parameter order differs from the field order: userId comes fourth, after geoLon and
	 * before officePhone. All seven are Strings, so a misplaced argument still compiles.
	 */
	public PointCollectionRequestParameters(String servPosName,String geoLat,String geoLon,String userId, String officePhone,
			String address,String servPosType){
		this.servPosName =servPosName;
		this.geoLat = geoLat;
		this.geoLon = geoLon; 
		this.officePhone = officePhone;
		this.address = address;
		this.servPosType = servPosType;
	    this.userId = userId;
	    
	}
	public void setKindId(String kindId){
		this.kindId = kindId;
	}
	public String getKindId (){
		return this.kindId;
	}
	public void setservPosType( String servPosType){
		this.servPosType = servPosType;
	}
	public String getservPosType( ){
		return this.servPosType;
	}
	public void setaddress( String address){
		this.address = address;
	}
	public String getaddress( ){
		return this.address;
	}
	public void setofficePhone( String officePhone){
		this.officePhone = officePhone;
	}
	public String getofficePhone( ){
		return this.officePhone;
	}
	public void setUserId( String userId){
		this.userId = userId;
	}
	public String getUserId( ){
		return this.userId;
	}
	public void setgeoLon( String geoLon){
		this.geoLon= geoLon;
	}
	public String getgeoLon( ){
		return this.geoLon;
	}
	public void setgeoLat( String geoLat){
		this.geoLat= geoLat;
	}
	public String getgeoLat( ){
		return this.geoLat;
	}
	
	public void setservPosName( String servPosName){
		this.servPosName= servPosName;
	}
	
	public String getservPosName( ){
		return this.servPosName;
	}
	public String getServiceName(){
		return this.serviceName;
	}
	public String getMethodName(){
		return this.methodName;
	}
}
