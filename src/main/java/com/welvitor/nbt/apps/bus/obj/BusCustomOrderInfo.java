/*
 * Result record for one booking. It holds booking details (serial, dates, boarding place, line
 * name, day count, amount, state) together with payment fields such as merchant id, order time,
 * customer id, key and notify address. It is the type handed to OrderPayInterface.orderPay and the
 * element type of BusCustomOrderInfoResult's list. Every accessor stores or returns its field
 * unchanged, and all fields are Strings except ORDER_ID.
 */
package com.welvitor.nbt.apps.bus.obj;

/**
 * 预订验票对象结果
 */
public class BusCustomOrderInfo {

    private String SN;//预订记录流水号
    private String ORDER_TRANS_NUM;//交易流水号，第三方支付平台
    private String BOOK_END_DATE;//预订结束日期
    private String BOOK_BEGIN_DATE;//预订开始日期
    private String GET_ON_PLACE;//上车地点
    private String CREATE_DATE;//订单时间
    private String ORDER_STATE;//订单状态
    /**
     * Amount stays text with no scaling or parsing; callers convert it themselves.
     */
    private String PAY_AMOUNT;//订单金额
    private String BOOK_DAY_NUM;//预订天数
    private String CBL_NAME;//线路名称
    private String ORDERSEQ;//订单号
    /**
     * Primitive int defaulting to 0, so an order id never set reads the same as id 0.
     */
    private int ORDER_ID;
    private String MERCHANTID;//商户代码
    private String ORDERTIME;//交易时间
    private String PRODUCTDESC;//商品描述
    private String CUSTOMERID;//商户订单号
    private String BUSITYPE;// 业务类型
    private String USERIP;//用户IP
    private String CURTYPE;
    /**
     * CommKey, BackMerchantUrl and CommPwd use mixed-case names, unlike the upper-case fields
     * around them. Their accessors are therefore getCommKey, getBackMerchantUrl and getCommPwd.
     */
    private String CommKey;//密钥
    private String BackMerchantUrl;//商户主动通知地址
    private String VALID_DATE;//交易有效期

    /**
     * Held apart from ORDER_STATE; no method here copies one into the other, so both must be set
     * explicitly.
     */
    private String LAST_ORDER_STATE;

    public String getLAST_ORDER_STATE() {
        return LAST_ORDER_STATE;
    }

    public void setLAST_ORDER_STATE(String LAST_ORDER_STATE) {
        this.LAST_ORDER_STATE = LAST_ORDER_STATE;
    }


    /**
     * Reads CommPwd, which is declared further down; Java allows a method body to use a field
     * declared later in the class.
     */
    public String getCommPwd() {
        return CommPwd;
    }

    public void setCommPwd(String commPwd) {
        CommPwd = commPwd;
    }

    /**
     * Declared after its accessors but behaves like the other fields: null until setCommPwd is
     * called.
     */
    private String CommPwd;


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

    public void setUSERIP(String value) {
        USERIP = value;
    }

    public String getUSERIP() {
        return USERIP;
    }

    /**
     * Stored as given; this class neither checks the validity date's format nor compares it with
     * ORDERTIME.
     */
    public void setVALID_DATE(String value) {
        VALID_DATE = value;
    }

    public String getVALID_DATE() {
        return VALID_DATE;
    }

    public void setORDERTIME(String value) {
        ORDERTIME = value;
    }

    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setCommKey(String value) {
        CommKey = value;
    }

    public String getCommKey() {
        return CommKey;
    }


    public void setBackMerchantUrl(String value) {
        BackMerchantUrl = value;
    }

    public String getBackMerchantUrl() {
        return BackMerchantUrl;
    }

    public void setCUSTOMERID(String value) {
        CUSTOMERID = value;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public void setBUSITYPE(String value) {
        BUSITYPE = value;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }

    public void setCURTYPE(String value) {
        CURTYPE = value;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setORDER_TRANS_NUM(String value) {
        ORDER_TRANS_NUM = value;
    }

    public String getORDER_TRANS_NUM() {
        return ORDER_TRANS_NUM;
    }

    public void setSN(String value) {
        SN = value;
    }

    public String getSN() {
        return SN;
    }

    public void setBOOK_END_DATE(String value) {
        BOOK_END_DATE = value;
    }

    public String getBOOK_END_DATE() {
        return BOOK_END_DATE;
    }

    public void setBOOK_BEGIN_DATE(String value) {
        BOOK_BEGIN_DATE = value;
    }

    public String getBOOK_BEGIN_DATE() {
        return BOOK_BEGIN_DATE;
    }

    public void setGET_ON_PLACE(String value) {
        GET_ON_PLACE = value;
    }

    public String getGET_ON_PLACE() {
        return GET_ON_PLACE;
    }

    public void setCREATE_DATE(String value) {
        CREATE_DATE = value;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setORDER_STATE(String value) {
        ORDER_STATE = value;
    }

    public String getORDER_STATE() {
        return ORDER_STATE;
    }

    public void setPAY_AMOUNT(String value) {
        PAY_AMOUNT = value;
    }

    public String getPAY_AMOUNT() {
        return PAY_AMOUNT;
    }

    public void setBOOK_DAY_NUM(String value) {
        BOOK_DAY_NUM = value;
    }

    public String getBOOK_DAY_NUM() {
        return BOOK_DAY_NUM;
    }

    public void setCBL_NAME(String value) {
        CBL_NAME = value;
    }

    public String getCBL_NAME() {
        return CBL_NAME;
    }

    public void setORDERSEQ(String value) {
        ORDERSEQ = value;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDER_ID(int value) {
        ORDER_ID = value;
    }

    public int getORDER_ID() {
        return ORDER_ID;
    }

}
