/*
 * Data holder for one custom bus line. Every field is a String, so the object goes through Java
 * serialization as is. Most accessors store and return raw text, but the two price getters parse
 * their field and divide by 100, so their getter and setter types differ. Counts such as SEAT_NUM
 * and REMAIND_NUM also stay text, and callers must parse them. Field declarations come in two
 * groups with accessors between them.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.io.Serializable;

/**
 * 定制公交信息
 */
public class BusCustiomInfo implements Serializable {


    private String RESERVATION; // 预约天数
    private String NEXT_SUBSCRIBE_NUM; // 明日预约人数
    private String MILEAGE; // 里程
    private String OPER_TIME; // 营运时间
    private String OPRA_DATE; // 营运周期
    public String getRESERVATION() {
        return RESERVATION;
    }

    public void setRESERVATION(String rESERVATION) {
        RESERVATION = rESERVATION;
    }

    public String getNEXT_SUBSCRIBE_NUM() {
        return NEXT_SUBSCRIBE_NUM;
    }

    public void setNEXT_SUBSCRIBE_NUM(String nEXT_SUBSCRIBE_NUM) {
        NEXT_SUBSCRIBE_NUM = nEXT_SUBSCRIBE_NUM;
    }

    public String getOPRA_DATE() {
        return OPRA_DATE;
    }

    public void setOPRA_DATE(String oPRA_DATE) {
        OPRA_DATE = oPRA_DATE;
    }

    private String DISCOUNT; // 折扣
    private String SEAT_NUM; // 座位数
    private String REMAIND_NUM; // 剩余专座数
    private String SUBSCRIBE_NUM; // 预约人数
    private String ONEWAY_PRICE;//单程收费公式,
    private String LINE_TYPE;//线路类型,
    private String STATE_EXP_DATE;//车辆状态_终止日期,
    private String STATE;//车辆状态,
    private String CUMZ_BUS_LINE_ID;//ID,
    private String DEPART_TIME;//发车时间,
    private String TICKET_PRICE;//参考票价,
    private String COMMENTS;//备注,
    private String CBL_NAME;//线路名称,
    private String STATE_DATE;//车辆状态_开始日期,
    private String STATIONS;//站点,
    private String TOTAL_TIME;//预计总时间,
    private String GET_ON_PLACE;//乘车地点,
    private String GET_OFF_PLACE;//下车地点,
    private String CREATE_DATE;//创建时间,

    public String getSEAT_NUM() {
        return SEAT_NUM;
    }

    public void setSEAT_NUM(String sEAT_NUM) {
        SEAT_NUM = sEAT_NUM;
    }

    public String getREMAIND_NUM() {
        return REMAIND_NUM;
    }

    public void setREMAIND_NUM(String rEMAIND_NUM) {
        REMAIND_NUM = rEMAIND_NUM;
    }

    public String getSUBSCRIBE_NUM() {
        return SUBSCRIBE_NUM;
    }

    public void setSUBSCRIBE_NUM(String sUBSCRIBE_NUM) {
        SUBSCRIBE_NUM = sUBSCRIBE_NUM;
    }

    public String getDISCOUNT() {
        return DISCOUNT;
    }

    public void setDISCOUNT(String dISCOUNT) {
        DISCOUNT = dISCOUNT;
    }


    /**
     * Parses ONEWAY_PRICE with Float.valueOf and divides by 100, so a stored "350" returns 3.5. A
     * null field throws NullPointerException and non-numeric text throws NumberFormatException, so
     * call this only after a numeric value has been set.
     */
    public float getONEWAY_PRICE() {
        return (float) (Float.valueOf(ONEWAY_PRICE) / 100);
    }

    /**
     * Stores the text unscaled; getONEWAY_PRICE divides later, so setting "350" reads back as 3.5,
     * not 350.
     */
    public void setONEWAY_PRICE(String ONEWAY_PRICE) {
        this.ONEWAY_PRICE = ONEWAY_PRICE;
    }

    public String getLINE_TYPE() {
        return LINE_TYPE;
    }

    public void setLINE_TYPE(String LINE_TYPE) {
        this.LINE_TYPE = LINE_TYPE;
    }

    public String getSTATE_EXP_DATE() {
        return STATE_EXP_DATE;
    }

    public void setSTATE_EXP_DATE(String STATE_EXP_DATE) {
        this.STATE_EXP_DATE = STATE_EXP_DATE;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getCUMZ_BUS_LINE_ID() {
        return CUMZ_BUS_LINE_ID;
    }

    public void setCUMZ_BUS_LINE_ID(String CUMZ_BUS_LINE_ID) {
        this.CUMZ_BUS_LINE_ID = CUMZ_BUS_LINE_ID;
    }

    public String getDEPART_TIME() {
        return DEPART_TIME;
    }

    public void setDEPART_TIME(String DEPART_TIME) {
        this.DEPART_TIME = DEPART_TIME;
    }

    /**
     * Same scaling as getONEWAY_PRICE: "1999" gives roughly 19.99 as a float. That value is not
     * exact, so format it before display.
     */
    public float getTICKET_PRICE() {
        return (float) (Float.valueOf(TICKET_PRICE) / 100);
    }

    /**
     * Takes the unscaled text that getTICKET_PRICE later divides by 100.
     */
    public void setTICKET_PRICE(String TICKET_PRICE) {
        this.TICKET_PRICE = TICKET_PRICE;
    }

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
    }

    public String getCBL_NAME() {
        return CBL_NAME;
    }

    public void setCBL_NAME(String CBL_NAME) {
        this.CBL_NAME = CBL_NAME;
    }

    public String getSTATE_DATE() {
        return STATE_DATE;
    }

    public void setSTATE_DATE(String STATE_DATE) {
        this.STATE_DATE = STATE_DATE;
    }

    public String getSTATIONS() {
        return STATIONS;
    }

    public void setSTATIONS(String STATIONS) {
        this.STATIONS = STATIONS;
    }

    public String getTOTAL_TIME() {
        return TOTAL_TIME;
    }

    public void setTOTAL_TIME(String TOTAL_TIME) {
        this.TOTAL_TIME = TOTAL_TIME;
    }

    public String getGET_ON_PLACE() {
        return GET_ON_PLACE;
    }

    public void setGET_ON_PLACE(String GET_ON_PLACE) {
        this.GET_ON_PLACE = GET_ON_PLACE;
    }

    public String getGET_OFF_PLACE() {
        return GET_OFF_PLACE;
    }

    public void setGET_OFF_PLACE(String GET_OFF_PLACE) {
        this.GET_OFF_PLACE = GET_OFF_PLACE;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }
    /**
     * MILEAGE and OPER_TIME are declared in the first field group, but their accessors sit at the
     * end of the class.
     */
    public void setMILEAGE(String data) {
        MILEAGE = data;
    }

    public String getMILEAGE() {
        return MILEAGE;
    }

    public void setOPER_TIME(String data) {
        OPER_TIME = data;
    }

    public String getOPER_TIME() {
        return OPER_TIME;
    }


}
