/*
 * Holds one flight's schedule data in two sets of string fields: an upper-case set (airports,
 * planned times, flight number, airline name) and a lower-case set (cities, places, times, actual
 * times, status, stop, reason, plan type, date, note, airline name and an id). The two sets are
 * independent, so AIRLINE_NAME and airlineName can differ, or one can be null while the other is
 * filled. Every value, times and dates included, is plain text with no parsing, so sorting or time
 * arithmetic must convert first.
 */
package com.welvitor.nbt.obj;

public class FlightQueryScheduleInfo {

    /*
     * 到达机场名称
     */
    private String ARRIVE_AIRPORT_NAME;
    /*
     * 出发机场名称
     */
    private String DEPART_AIRPORT_NAME;
    /*
     * 预计到达时间
     */
    private String ARRIVE_TIME;
    /*
     * 预计起飞时间
     */
    private String TAKE_OFF_TIME;
    /*
     * 航班号
     */
    private String FLIGHT;
    /*
     * 航空公司名称
     */
    private String AIRLINE_NAME;

    /**
     * Each setter stores the argument unchanged; null and empty strings are kept as given.
     */
    public void setARRIVE_AIRPORT_NAME(String ARRIVE_AIRPORT_NAME) {
        this.ARRIVE_AIRPORT_NAME = ARRIVE_AIRPORT_NAME;
    }

    public String getARRIVE_AIRPORT_NAME() {
        return this.ARRIVE_AIRPORT_NAME;
    }

    public void setDEPART_AIRPORT_NAME(String DEPART_AIRPORT_NAME) {
        this.DEPART_AIRPORT_NAME = DEPART_AIRPORT_NAME;
    }

    public String getDEPART_AIRPORT_NAME() {
        return this.DEPART_AIRPORT_NAME;
    }

    public void setARRIVE_TIME(String ARRIVE_TIME) {
        this.ARRIVE_TIME = ARRIVE_TIME;
    }

    public String getARRIVE_TIME() {
        return this.ARRIVE_TIME;
    }

    public void setTAKE_OFF_TIME(String TAKE_OFF_TIME) {
        this.TAKE_OFF_TIME = TAKE_OFF_TIME;
    }

    public String getTAKE_OFF_TIME() {
        return this.TAKE_OFF_TIME;
    }

    public void setFLIGHT(String FLIGHT) {
        this.FLIGHT = FLIGHT;
    }

    public String getFLIGHT() {
        return this.FLIGHT;
    }

    public void setAIRLINE_NAME(String AIRLINE_NAME) {
        this.AIRLINE_NAME = AIRLINE_NAME;
    }

    public String getAIRLINE_NAME() {
        return this.AIRLINE_NAME;
    }

    /**
     * The fields from here on are separate from the upper-case ones above; filling one set leaves
     * the other null.
     */
    private String note;

    public void setnote(String note) {
        this.note = note;
    }

    public String getnote() {
        return this.note;
    }

    private String stopSta;

    public void setstopSta(String stopSta) {
        this.stopSta = stopSta;
    }

    public String getstopSta() {
        return this.stopSta;
    }

    private String reason;

    public void setreason(String reason) {
        this.reason = reason;
    }

    public String getreason() {
        return this.reason;
    }

    private String planType;

    public void setplanType(String planType) {
        this.planType = planType;
    }

    public String getplanType() {
        return this.planType;
    }

    /**
     * status, like stopSta and planType, is free text; this class defines no allowed values.
     */
    private String status;

    public void setstatus(String status) {
        this.status = status;
    }

    public String getstatus() {
        return this.status;
    }

    /**
     * realEndTime and realStartTime are kept apart from endTime, startTime and the upper-case time
     * fields; nothing here derives one from another.
     */
    private String realEndTime;

    public void setrealEndTime(String realEndTime) {
        this.realEndTime = realEndTime;
    }

    public String getrealEndTime() {
        return this.realEndTime;
    }

    private String realStartTime;

    public void setrealStartTime(String realStartTime) {
        this.realStartTime = realStartTime;
    }

    public String getrealStartTime() {
        return this.realStartTime;
    }

    /**
     * The date is text like the times, so combining it with startTime or endTime into one moment
     * has to be done by the caller.
     */
    private String date;

    public void setdate(String date) {
        this.date = date;
    }

    public String getdate() {
        return this.date;
    }

    private String endCity;

    public void setendCity(String endCity) {
        this.endCity = endCity;
    }

    public String getendCity() {
        return this.endCity;
    }

    private String startCity;

    public void setstartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getstartCity() {
        return this.startCity;
    }

    private String endPlace;

    public void setendPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getendPlace() {
        return this.endPlace;
    }

    private String startPlace;

    public void setstartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getstartPlace() {
        return this.startPlace;
    }

    private String endTime;

    public void setendTime(String endTime) {
        this.endTime = endTime;
    }

    public String getendTime() {
        return this.endTime;
    }

    private String startTime;

    public void setstartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getstartTime() {
        return this.startTime;
    }

    /**
     * Independent of AIRLINE_NAME; a reader should check both, since either may be the one filled.
     */
    private String airlineName;

    public void setairlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getairlineName() {
        return this.airlineName;
    }

    private String fightId;

    public void setfightId(String fightId) {
        this.fightId = fightId;
    }

    public String getfightId() {
        return this.fightId;
    }
}
