/*
 * Carries the fields of a request that saves a user's bus station. The service and method names
 * start as fixed defaults. The user, line and station ids, the two ints flag and strank, and four
 * display names all come from the constructor. Every field has a getter and setter, so a caller
 * can also change serviceName or methodName before sending.
 */
package com.welvitor.nbt.common.http.requestobj;

public class CollectBusStationsParameters {
	/**
	 * The constructor never touches these two defaults, so they change only through setServiceName
	 * and setMethodName.
	 */
	private String serviceName = "BusDuraService";
	private String methodName = "saveUserStation";
	private String userId;
	private String busLineId;
	private String stationId;
	/**
	 * flag and strank are plain ints copied as passed; nothing here checks their range.
	 */
	private int flag;
	private int strank;
	private String busStaName;
	private String busLineName;
	private String originStaName;
	private String teminalStaName;
	
	/**
	 * Arguments are matched by position: seven Strings and two ints. Swapping two Strings, such as
	 * busStaName and busLineName, still compiles but stores each name in the other field.
	 */
	public CollectBusStationsParameters(String userId,String busLineId,String stationId,
			int flag,int strank,String busStaName,String busLineName,String originStaName,String teminalStaName){
		this.userId = userId;
		this.busLineId = busLineId;
		this.stationId = stationId;
		this.flag = flag;
		this.strank = strank;
		this.busStaName = busStaName;
		this.busLineName = busLineName;
		this.originStaName = originStaName;
		this.teminalStaName = teminalStaName;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Accessor names keep the field's lower-case start, as in getteminalStaName, so callers must
	 * use these exact spellings.
	 */
	public String getteminalStaName() {
		return teminalStaName;
	}
	public void setteminalStaName(String teminalStaName) {
		this.teminalStaName = teminalStaName;
	}
	public String getoriginStaName() {
		return originStaName;
	}
	public void setoriginStaName(String originStaName) {
		this.originStaName= originStaName;
	}
	public String getbusStaName() {
		return busStaName;
	}
	public void setbusStaName(String busStaName) {
		this.busStaName= busStaName;
	}
	public String getbusLineName() {
		return busLineName;
	}
	public void setbusLineName(String busLineName) {
		this.busLineName= busLineName;
	}
	public int getstrank() {
		return strank;
	}
	public void setstrank(int strank) {
		this.strank= strank;
	}
	public int getflag() {
		return flag;
	}
	public void setflag(int flag) {
		this.flag = flag;
	}
	public String getstationId() {
		return stationId;
	}
	public void setstationId(String stationId) {
		this.stationId = stationId;
	}
	public String getbusLineId() {
		return busLineId;
	}
	public void setbusLineId(String busLineId) {
		this.busLineId = busLineId;
	}
	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}
	public String getServiceName(){
		return this.serviceName;
	}
	public void setMethodName(String methodname){
		this.methodName =methodname;
	}
	public String getMethodName(){
		return this.methodName;
	}
	
}
