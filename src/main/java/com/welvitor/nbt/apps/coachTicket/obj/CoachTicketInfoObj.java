/*
 * Holds one bus departure: its route, vehicle, times and stations, plus prices and remaining
 * counts for seat, sleeper and no-seat tickets. Every value is kept as a String, numbers included,
 * so callers must parse prices and counts themselves. A CoachTicketInfoResult carries a list of
 * these objects.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class CoachTicketInfoObj {
	/**
	 * Its accessors are named getFromStationId and setFromStationId, which differ from the field's
	 * spelling; the same holds for toStationID.
	 */
	private String fromStationID; //站点 id
	private String toStationID;// 目的地站点id
	private String ID;//车次ID
	private String VEHICLEMODEL; //汽车型号
	private String ROUTENAME; //线路名称
	private String TYPENAME; //车辆类型
	private String TIME;//时刻
	private String FULLPRICE; //全票价格
	/**
	 * HALFPRICE and the lower-case halfPrice declared below are two separate fields with separate
	 * accessors, so setting one leaves the other unchanged.
	 */
	private String HALFPRICE; //老人票价格
	private String seatType;
	private String halfPrice;//半票价格
	private String startTime;//出发时间
	/**
	 * Separate from FULLPRICE, and no code here keeps the two in step.
	 */
	private String ticketPrice;//票面价格
	/**
	 * Distinct from SEATREMAIN, BEDREMAIN and ADDITIONALREMAIN; nothing here derives it from them
	 * or the other way round.
	 */
	private String ticketRemain;//车票余票
	private String startStation;//起点站
	private String endRegion;//终点站区域
	private String endStation;//终点站名
	/**
	 * A field of the same name also appears in the search, station, history and hot-station
	 * holders of this package.
	 */
	private String UnitID;//该票档的包头结构体信息
	/**
	 * Stored as text like the other counts, so a null or non-numeric value is not rejected here.
	 */
	private String CANHALFQUANTITY;//半价票数量
	
	private String SEATREMAIN;//坐票余票
	private String BEDFULLPRICE;//卧铺全票
	private String BEDHALFPRICE;//卧铺半票票价
	private String BEDREMAIN;//卧铺余票
	private String ADDITIONALREMAIN;//无座余票
	private String ADDITIONALHALFPRICE;//无座半票票价
	private String ADDITIONALFULLPRICE;//无座全票票价
	private String TAKECHILDRENQUANTITY;//可携带儿童个数
	/**
	 * Like TAKECHILDRENQUANTITY, this count is held as a String, and no relation between the two
	 * is enforced here.
	 */
	private String CANCHILDRENQUANTITY;//每个儿童可携带成人儿童个数
	
	public void setCANHALFQUANTITY(String CANHALFQUANTITY){
		this.CANHALFQUANTITY = CANHALFQUANTITY;
	}
	public String getCANHALFQUANTITY(){
		return CANHALFQUANTITY;
	}
	
	public void setTAKECHILDRENQUANTITY(String TAKECHILDRENQUANTITY){
		this.TAKECHILDRENQUANTITY = TAKECHILDRENQUANTITY;
	}
	public String getTAKECHILDRENQUANTITY(){
		return TAKECHILDRENQUANTITY;
	}
	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return this.UnitID;
	}
	
	
	
	public void setADDITIONALREMAIN(String ADDITIONALREMAIN){
		this.ADDITIONALREMAIN = ADDITIONALREMAIN;
	}
	
	public String getADDITIONALREMAIN(){
		return this.ADDITIONALREMAIN;
	}
	
	public void setADDITIONALHALFPRICE(String ADDITIONALHALFPRICE){
		this.ADDITIONALHALFPRICE = ADDITIONALHALFPRICE;
	}
	
	public String getADDITIONALHALFPRICE(){
		return this.ADDITIONALHALFPRICE;
	}
	
	public void setADDITIONALFULLPRICE(String ADDITIONALFULLPRICE){
		this.ADDITIONALFULLPRICE = ADDITIONALFULLPRICE;
	}
	
	public String getADDITIONALFULLPRICE(){
		return this.ADDITIONALFULLPRICE;
	}
	
	public void setBEDREMAIN(String BEDREMAIN){
		this.BEDREMAIN = BEDREMAIN;
	}
	
	public String getBEDREMAIN(){
		return this.BEDREMAIN;
	}
	
	public void setBEDHALFPRICE(String BEDHALFPRICE){
		this.BEDHALFPRICE = BEDHALFPRICE;
	}
	
	public String getBEDHALFPRICE(){
		return this.BEDHALFPRICE;
	}
	
	public void setBEDFULLPRICE(String BEDFULLPRICE){
		this.BEDFULLPRICE = BEDFULLPRICE;
	}
	
	public String getBEDFULLPRICE(){
		return this.BEDFULLPRICE;
	}
	
	public void setSEATREMAIN(String SEATREMAIN){
		this.SEATREMAIN = SEATREMAIN;
	}
	
	public String getSEATREMAIN(){
		return this.SEATREMAIN;
	}
	
	/**
	 * Writes HALFPRICE, not halfPrice; setHalfPrice is the one that writes the lower-case field.
	 */
	public void setHALFPRICE(String HALFPRICE){
		this.HALFPRICE = HALFPRICE;
	}
	
	public String getHALFPRICE(){
		return this.HALFPRICE;
	}
	
	public void setFULLPRICE(String FULLPRICE){
		this.FULLPRICE = FULLPRICE;
	}
	
	public String getFULLPRICE(){
		return this.FULLPRICE;
	}
	
	public void setTIME(String TIME){
		this.TIME = TIME;
	}
	
	public String getTIME(){
		return this.TIME;
	}
	
	public void setCANCHILDRENQUANTITY(String CANCHILDRENQUANTITY){
		this.CANCHILDRENQUANTITY = CANCHILDRENQUANTITY;
	}
	
	public String getCANCHILDRENQUANTITY(){
		return this.CANCHILDRENQUANTITY;
	}
	
	public void setVEHICLEMODEL(String VEHICLEMODEL){
		this.VEHICLEMODEL = VEHICLEMODEL;
	}
	public String getVEHICLEMODEL(){
		return this.VEHICLEMODEL;
	}
	
	public void setTYPENAME(String TYPENAME){
		this.TYPENAME = TYPENAME;
	}
	public String getTYPENAME(){
		return this.TYPENAME;
	}
	
	public void setROUTENAME(String ROUTENAME){
		this.ROUTENAME = ROUTENAME;
	}
	
	public String getROUTENAME(){
		return this.ROUTENAME;
	}
	
	
	public void setID(String ID){
		this.ID = ID;
	}
	public String getID(){
		return ID;
	}

	/**
	 * seatType has no validation and no fixed set of values in this class.
	 */
	public void setSeatType(String type){
		this.seatType = type;
	}
	public String getSeatType(){
		return seatType;
	}
	/**
	 * Stores into fromStationID even though the method name ends in "Id".
	 */
	public void setFromStationId(String fromStationId){
		this.fromStationID = fromStationId;
	}

	public String getFromStationId(){
		return fromStationID;
	}
	public void setToStationId(String toStationId){
		this.toStationID = toStationId;
	}

	public String getToStationId(){
		return toStationID;
	}
	/**
	 * Writes the lower-case halfPrice field, which is separate from the HALFPRICE field set by
	 * setHALFPRICE.
	 */
	public void setHalfPrice(String halfPrice){
		this.halfPrice = halfPrice;
	}

	public String getHalfPrice(){
		return halfPrice;
	}
	public void setStartStation(String startStation){
		this.startStation = startStation;
	}

	public String getStartStation(){
		return startStation;
	}
	public void setEndRegion(String endRegion){
		this.endRegion = endRegion;
	}

	public String getEndRegion(){
		return endRegion;
	}
	public void setEndStation(String endStation){
		this.endStation = endStation;
	}

	public String getEndStation(){
		return endStation;
	}
	/**
	 * startTime and TIME are separate fields, and setting one does not update the other.
	 */
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}
	public void setTicketRemain(String ticketRemain){
		this.ticketRemain = ticketRemain;
	}

	public String getTicketRemain(){
		return ticketRemain;
	}
	public void setTicketPrice(String ticketPrice){
		this.ticketPrice = ticketPrice;
	}

	public String getTicketPrice(){
		return ticketPrice;
	}
}
