/*
 * Combines bus-line fields (line, station, start and end names, STRANK, FLAGSX), point fields
 * (KINDID, LOCATION, ADDRESS, POINTNAME, L2) and a TYPE string in one object. Alongside these it
 * carries two attached results, a BusRealTimeInfo and a BicyclePilePositionResult, plus a
 * deleteState flag, each set separately from the saved fields.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BusAndBikeCollectionInfo {

    /**
     * Defaults to false; nothing in this class changes it apart from setDeleteState.
     */
    private boolean deleteState;

    /**
     * Held under this field but exposed through getBicyclePilePositionResult and
     * setBicyclePilePositionResult.
     */
    private BicyclePilePositionResult bicylePileResult;

    private BusRealTimeInfo busRealTimeInfo;

    private String KINDID; // ID

    /**
     * A list of MapLocation values rather than one point; it stays null until setLOCATION is
     * called.
     */
    private ArrayList<MapLocation> LOCATION;// 地图坐标位置

    private String ADDRESS; // 地址

    private String POINTNAME; // 点名称

    private String L2; // 类型名称

    private String END_NAME; // 结束站点

    private String START_NAME; // 起始站点

    /**
     * Defaults to 0 when setSTRANK is never called, so an unset value cannot be told from a real
     * 0.
     */
    private int STRANK;// 站点位置

    private String STATION_ID; // 站点ID

    private String LINE_ID;// 线路ID

    private String LINE_NAME;// 线路名称

    private String STATION_NAME;// 站点名称

    /**
     * Its default of 0 matches one of the two values named in the comment, so an entry built
     * without setFLAGSX reads as that case.
     */
    private int FLAGSX;// 区分班次最小为1，最晚为0

    /**
     * Only stored; this class does no branching on it.
     */
    private String TYPE; // 标识站点收藏的类型

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }

    public boolean getDeleteState() {
        return this.deleteState;
    }

    public void setBicyclePilePositionResult(
            BicyclePilePositionResult bicylePileResult) {
        this.bicylePileResult = bicylePileResult;
    }

    public BicyclePilePositionResult getBicyclePilePositionResult() {
        return this.bicylePileResult;
    }

    public void setBusRealTimeInfo(BusRealTimeInfo busRealTimeInfo) {
        this.busRealTimeInfo = busRealTimeInfo;
    }

    public BusRealTimeInfo getBusRealTimeInfo() {
        return this.busRealTimeInfo;
    }

    public void setKINDID(String kINDID) {
        this.KINDID = kINDID;
    }

    public String getKINDID() {
        return this.KINDID;
    }

    /**
     * Stores the given list itself, so later edits by the caller show here.
     */
    public void setLOCATION(ArrayList<MapLocation> lOCATION) {
        this.LOCATION = lOCATION;
    }

    public ArrayList<MapLocation> getLOCATION() {
        return this.LOCATION;
    }

    public void setADDRESS(String aDDRESS) {
        this.ADDRESS = aDDRESS;
    }

    public String getADDRESS() {
        return this.ADDRESS;
    }

    public void setPOINTNAME(String POINTNAME) {
        this.POINTNAME = POINTNAME;
    }

    public String getPOINTNAME() {
        return this.POINTNAME;
    }

    public void setL2(String L2) {
        this.L2 = L2;
    }

    public String getL2() {
        return this.L2;
    }

    public void setEND_NAME(String END_NAME) {
        this.END_NAME = END_NAME;
    }

    public String getEND_NAME() {
        return this.END_NAME;
    }

    public void setSTART_NAME(String START_NAME) {
        this.START_NAME = START_NAME;
    }

    public String getSTART_NAME() {
        return this.START_NAME;
    }

    public void setSTRANK(int STRANK) {
        this.STRANK = STRANK;
    }

    public int getSTRANK() {
        return this.STRANK;
    }

    public void setSTATION_ID(String STATION_ID) {
        this.STATION_ID = STATION_ID;
    }

    public String getSTATION_ID() {
        return this.STATION_ID;
    }

    public void setLINE_ID(String LINE_ID) {
        this.LINE_ID = LINE_ID;
    }

    public String getLINE_ID() {
        return this.LINE_ID;
    }

    public void setLINE_NAME(String LINE_NAME) {
        this.LINE_NAME = LINE_NAME;
    }

    public String getLINE_NAME() {
        return this.LINE_NAME;
    }

    public void setSTATION_NAME(String STATION_NAME) {
        this.STATION_NAME = STATION_NAME;
    }

    public String getSTATION_NAME() {
        return this.STATION_NAME;
    }

    public void setFLAGSX(int FLAGSX) {
        this.FLAGSX = FLAGSX;
    }

    public int getFLAGSX() {
        return this.FLAGSX;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTYPE() {
        return this.TYPE;
    }

}
