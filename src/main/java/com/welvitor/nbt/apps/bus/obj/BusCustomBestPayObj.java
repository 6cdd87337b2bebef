/*
 * Holder for a payment request. It carries merchant id and password, order number and amount,
 * transaction times, product description, user IP, notify address and key, plus order-state
 * bookkeeping. Every setter stores its value as given and every getter returns it, with no parsing
 * or validation. All fields are Strings except ORDER_ID, an int that reads 0 until set.
 */
package com.welvitor.nbt.apps.bus.obj;

/**
 * 安全结算对象
 */

public class BusCustomBestPayObj {

    private String MERCHANTID;//商户代码
    private String MERCHANTPWD;
    private String ORDERTIME;//交易时间
    private String ORDERSEQ;//订单号
    private String CUSTOMERID;//商户订单号
    /**
     * Amount stays text and is not scaled here, unlike the BusCustiomInfo price getters that
     * divide by 100.
     */
    private String ORDERAMOUNT;//交易金额
    private String CURTYPE;
    private String BUSITYPE;// 业务类型
    /**
     * Validity period kept as text; its setter enforces no format.
     */
    private String ORDERREQTIME;//交易有效期
    private String ORDERREQTRANSEQ;//商户流水号
    private String PRODUCTDESC;//商品描述
    private String USERIP;//用户IP
    private String BACKMERCHANTURL;//商户主动通知地址
    private String KEY;//密钥

    /**
     * Kept apart from ORDER_STATE; nothing in this class ties the two, so callers update each one
     * themselves.
     */
    private String LAST_ORDER_STATE;


    /**
     * Primitive int, so an order id that was never set is indistinguishable from a real id of 0.
     */
    private int ORDER_ID;


    private String ORDER_STATE;
    /**
     * Day count held as text; parse it before any arithmetic.
     */
    private String BOOK_DAY_NUM;




    public void setORDER_ID(int ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public int getORDER_ID() {
        return ORDER_ID;
    }




    public void setORDERREQTRANSEQ(String value) {
        ORDERREQTRANSEQ = value;
    }

    public String getORDERREQTRANSEQ() {
        return ORDERREQTRANSEQ;
    }


    public void setLAST_ORDER_STATE(String value) {
        LAST_ORDER_STATE = value;
    }

    public String getLAST_ORDER_STATE() {
        return LAST_ORDER_STATE;
    }

    public void setORDER_STATE(String value) {
        ORDER_STATE = value;
    }

    public String getORDER_STATE() {
        return ORDER_STATE;
    }

    public void setBUSITYPE(String value) {
        BUSITYPE = value;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }


    public void setORDERREQTIME(String value) {
        ORDERREQTIME = value;
    }

    public String getORDERREQTIME() {
        return ORDERREQTIME;
    }


    public void setUSERIP(String value) {
        USERIP = value;
    }

    public String getUSERIP() {
        return USERIP;
    }


    public void setORDERAMOUNT(String value) {
        ORDERAMOUNT = value;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }


    public void setMERCHANTID(String value) {
        MERCHANTID = value;
    }

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public void setPRODUCTDESC(String value) {
        PRODUCTDESC = value;
    }

    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }

    public void setORDERTIME(String value) {
        ORDERTIME = value;
    }

    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setMERCHANTPWD(String value) {
        MERCHANTPWD = value;
    }

    public String getMERCHANTPWD() {
        return MERCHANTPWD;
    }

    public void setCUSTOMERID(String value) {
        CUSTOMERID = value;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public void setBACKMERCHANTURL(String value) {
        BACKMERCHANTURL = value;
    }

    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }

    public void setKEY(String value) {
        KEY = value;
    }

    public String getKEY() {
        return KEY;
    }

    public void setBOOK_DAY_NUM(String value) {
        BOOK_DAY_NUM = value;
    }

    public String getBOOK_DAY_NUM() {
        return BOOK_DAY_NUM;
    }

    public void setCURTYPE(String value) {
        CURTYPE = value;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setORDERSEQ(String value) {
        ORDERSEQ = value;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }
}
