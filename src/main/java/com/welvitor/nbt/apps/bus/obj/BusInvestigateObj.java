/*
 * Holder for one survey answer. It covers the fill-in date, boarding and alighting times, trip
 * mode and type, line type, start and destination places, findings, and residential area id and
 * name. It also has three display-name fields. Every field is a String that its setter stores and
 * its getter returns unchanged.
 */
package com.welvitor.nbt.apps.bus.obj;

/**
 * 调查问卷对象
 */

public class BusInvestigateObj {

    /**
     * Dates and times below are plain text; nothing parses or checks their format.
     */
    private String CREATE_DATE; //填写日期
    private String GET_OFF_TIME; //下车时间
    private String GET_ON_TIME; //上车时间
    private String START_TIME; //起航时间
    private String TRIP_MODE; //上班通勤
    private String LINE_TYPE; //线路类型
    private String START_PLACE; //出发地
    private String DEST_PLACE; //目的地
    private String TRIP_TYPE; //出行类型
    private String FINDINGS; //发现
    /**
     * CB_PLACE_NAME and CB_PLACE_ID are set separately; nothing keeps a name matching its id.
     */
    private String CB_PLACE_NAME; //小区名称
    private String CB_PLACE_ID; //小区ID

    /**
     * These three fields are separate from LINE_TYPE, TRIP_MODE and TRIP_TYPE. No setter touches
     * any field but its own, so both the code and its name must be set independently.
     */
    private String typeName; //线路类型name
    private String TripModeName; //type类型
    /**
     * Differs from TRIP_TYPE only in letter case, so getTripType and getTRIP_TYPE are distinct
     * accessors for two separate values; pick the right one when editing.
     */
    private String tripType; //trip类型 上班、通勤等

    public void setTripType(String value) {
        tripType = value;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripModeName(String value) {
        TripModeName = value;
    }

    public String getTripModeName() {
        return TripModeName;
    }

    public void setTypeName(String value) {
        typeName = value;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCB_PLACE_ID(String value) {
        CB_PLACE_ID = value;
    }

    public String getCB_PLACE_ID() {
        return CB_PLACE_ID;
    }

    public void setCB_PLACE_NAME(String value) {
        CB_PLACE_NAME = value;
    }

    public String getCB_PLACE_NAME() {
        return CB_PLACE_NAME;
    }

    public void setFINDINGS(String value) {
        FINDINGS = value;
    }

    public String getFINDINGS() {
        return FINDINGS;
    }

    public void setCREATE_DATE(String value) {
        CREATE_DATE = value;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setTRIP_MODE(String value) {
        TRIP_MODE = value;
    }

    public String getTRIP_MODE() {
        return TRIP_MODE;
    }

    public void setGET_OFF_TIME(String value) {
        GET_OFF_TIME = value;
    }

    public String getGET_OFF_TIME() {
        return GET_OFF_TIME;
    }

    public void setGET_ON_TIME(String value) {
        GET_ON_TIME = value;
    }

    public String getGET_ON_TIME() {
        return GET_ON_TIME;
    }

    public void setSTART_TIME(String value) {
        START_TIME = value;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setLINE_TYPE(String value) {
        LINE_TYPE = value;
    }

    public String getLINE_TYPE() {
        return LINE_TYPE;
    }

    public void setDEST_PLACE(String value) {
        DEST_PLACE = value;
    }

    public String getDEST_PLACE() {
        return DEST_PLACE;
    }

    public void setSTART_PLACE(String value) {
        START_PLACE = value;
    }

    public String getSTART_PLACE() {
        return START_PLACE;
    }

    public void setTRIP_TYPE(String value) {
        TRIP_TYPE = value;
    }

    public String getTRIP_TYPE() {
        return TRIP_TYPE;
    }
}
