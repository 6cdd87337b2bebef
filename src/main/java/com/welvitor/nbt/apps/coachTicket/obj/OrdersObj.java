/*
 * Carries one coach ticket order: its route, times, ticket counts, amount, state, pickup password,
 * booker contact, payment number and passengers. It implements Parcelable so orders can be passed
 * through a Parcel. writeToParcel writes seventeen strings and then the passenger list, and the
 * Parcel constructor reads them back in that exact order. All counts and the amount are Strings,
 * so callers parse them.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The only constructor takes a Parcel, so Java supplies no no-argument constructor for this class.
 */
public class OrdersObj implements Parcelable {
	private String BUS_ORDERID;//订单标识

	private String BUSTIME;  //出发日期
	
	private String CREATE_DATE;//创建日期
	
	private String ROUTENAME; //线路名称
	
	private String ENDSTATIONNAME;//目的地
	
	private String BUSID;//车次ID
	
	/**
	 * FULLTICKETCOUNT, CHILDRENCOUNT and HALFTICKETCOUNT are separate counts; nothing here sums
	 * them or checks them against PASG_INFO.
	 */
	private String FULLTICKETCOUNT;//成人票个数
	
	private String CHILDRENCOUNT;//儿童携带免费成人个数
	
	private String HALFTICKETCOUNT;//儿童票个数
	
	private String TOTAL_AMT;//总金额
	
	private String ORDER_STATE;//订单状态
	
	private String ORDERPASSWORD;//取票密码
	
	private String IDCARD;//订票人身份证号码
	
	private String MOBILE;//订票人电话号码
	
	private String PAYMENT_TRANSNUM;//支付交易码
	
	private String ORDER_ID;//用来区分具体某张订单
	
	private String ORDERTIMEFLAG;//订单的产生时间标识
	
	/**
	 * After unparceling, this is always a fresh, non-null ArrayList built by the Parcel
	 * constructor.
	 */
	private ArrayList<PassengerObj> PASG_INFO;//乘客    

	
	public ArrayList<PassengerObj> getPASG_INFO(){
		return this.PASG_INFO;
	}
	
	public void setPASG_INFO(ArrayList<PassengerObj> PASG_INFO){
		this.PASG_INFO = PASG_INFO;
	}
	


	public void setORDERTIMEFLAG(String ORDERTIMEFLAG){
		this.ORDERTIMEFLAG = ORDERTIMEFLAG;
	}
	
	public String getORDERTIMEFLAG(){
		return this.ORDERTIMEFLAG;
	}
	public String getORDER_ID(){
		return this.ORDER_ID;
	}
	
	public void setORDER_ID(String ORDER_ID){
		this.ORDER_ID = ORDER_ID;
	}
	
	public String getPAYMENT_TRANSNUM(){
		return this.PAYMENT_TRANSNUM;
	}
	public void setPAYMENT_TRANSNUM(String PAYMENT_TRANSNUM){
		this.PAYMENT_TRANSNUM = PAYMENT_TRANSNUM;
	}
	
	public String getMOBILE(){
		return this.MOBILE;
	}
	public void setMOBILE(String MOBILE){
		this.MOBILE = MOBILE;
	}
	
	public String getIDCARD(){
		return this.IDCARD;
	}
	
	public void setIDCARD(String IDCARD){
		this.IDCARD = IDCARD;
	}
	
	public String getORDERPASSWORD(){
		return this.ORDERPASSWORD;
	}
	public void setORDERPASSWORD(String ORDERPASSWORD){
		this.ORDERPASSWORD = ORDERPASSWORD;
	}
	
	public void setORDER_STATE(String ORDER_STATE){
		this.ORDER_STATE = ORDER_STATE;
	}
	public String getORDER_STATE(){
		return this.ORDER_STATE;
	}
	
	public String getTOTAL_AMT(){
		return this.TOTAL_AMT;
	}
	
	public void setTOTAL_AMT(String TOTAL_AMT){
		this.TOTAL_AMT = TOTAL_AMT;
	}
	public String getHALFTICKETCOUNT(){
		return this.HALFTICKETCOUNT;
	}
	public void setHALFTICKETCOUNT(String HALFTICKETCOUNT){
		this.HALFTICKETCOUNT = HALFTICKETCOUNT;
	}
	
	public String getCHILDRENCOUNT(){
		return this.CHILDRENCOUNT;
	}
	public void setCHILDRENCOUNT(String CHILDRENCOUNT){
		this.CHILDRENCOUNT = CHILDRENCOUNT;
	}
	public String getFULLTICKETCOUNT(){
		return this.FULLTICKETCOUNT;
	}
	
	public void setFULLTICKETCOUNT(String FULLTICKETCOUNT){
		this.FULLTICKETCOUNT = FULLTICKETCOUNT;
	}
	public String getBUSID(){
		return this.BUSID;
	}
	
	public void setBUSID(String BUSID){
		this.BUSID = BUSID;
	}
	
	public String getENDSTATIONNAME(){
		return this.ENDSTATIONNAME;
	}
	
	public void setENDSTATIONNAME(String ENDSTATIONNAME){
		this.ENDSTATIONNAME = ENDSTATIONNAME;
	}
	
	public String getROUTENAME(){
		return this.ROUTENAME;
	}
	
	public void setROUTENAME(String ROUTENAME){
		this.ROUTENAME = ROUTENAME;
	}
	
	public String getCREATE_DATE(){
		return this.CREATE_DATE;
	}
	
	public void setCREATE_DATE(String CREATE_DATE){
		this.CREATE_DATE = CREATE_DATE;
	}
	
	public String getBUSTIME(){
		
		return this.BUSTIME;
	}
	public void setBUSTIME(String BUSTIME){
		this.BUSTIME = BUSTIME;
	}
	public String getBUS_ORDERID(){
		return this.BUS_ORDERID;
	}
	
	public void setBUS_ORDERID(String BUS_ORDERID){
		this.BUS_ORDERID = BUS_ORDERID;
	}
	
	 /**
	  * Android finds this static field by name to rebuild an OrdersObj from a Parcel, and each
	  * object is delegated to the Parcel constructor.
	  */
	 public static Parcelable.Creator<OrdersObj> CREATOR = new Creator<OrdersObj>() {  
		  
         @Override  
         public OrdersObj createFromParcel(Parcel in) {  
        	 OrdersObj order_obj = new OrdersObj(in);  
             return order_obj;  
         }  
  
         @Override  
         public OrdersObj[] newArray(int size) {  
             // Returns an array of the given size with every slot null, for Android to fill.
             return new OrdersObj[size];  
         }  
     };
     
     @Override  
     public int describeContents() {  
         // Returning 0 declares that the contents hold no special objects such as file
         // descriptors.
         return 0;  
     }
     
     /**
      * Reads the fields in the order writeToParcel wrote them. Inserting, removing or reordering a
      * read without the matching write shifts every later field onto the wrong value.
      */
     public OrdersObj(Parcel in) {
    	 this.BUS_ORDERID = in.readString();
    	 this.BUSTIME  = in.readString();
    	 this.CREATE_DATE = in.readString();
    	 this.ROUTENAME = in.readString();
    	 this.ENDSTATIONNAME = in.readString();
    	 this.BUSID = in.readString();
    	 this.FULLTICKETCOUNT = in.readString();
    	 this.CHILDRENCOUNT  = in.readString();
    	 this.HALFTICKETCOUNT = in.readString();
    	 this.TOTAL_AMT = in.readString();
    	 this.ORDER_STATE = in.readString();
    	 this.ORDERPASSWORD = in.readString();
    	 this.IDCARD = in.readString();
    	 this.MOBILE = in.readString();
    	 this.PAYMENT_TRANSNUM = in.readString();
    	 this.ORDER_ID = in.readString();
    	 this.ORDERTIMEFLAG = in.readString();
    	 // A new list is filled from the parcel using PassengerObj.CREATOR, so the restored list
    	 // is a separate object from the one that was written.
    	 ArrayList<PassengerObj> pasgInfo = new ArrayList<PassengerObj>();
    	 in.readTypedList(pasgInfo, PassengerObj.CREATOR);
    	 this.PASG_INFO = pasgInfo;
     }  
     /** 
      * 写入顺序需与构造函数中的读取顺序一致 
      * @param dest  
      * @param flags  
      */  
     @Override  
     public void writeToParcel(Parcel dest, int flags) {  
    	
    	dest.writeString(BUS_ORDERID);
    	dest.writeString(BUSTIME);
    	// For example, if BUSTIME were written after CREATE_DATE while the constructor still read
    	// BUSTIME second, the two dates would swap on the receiving side.
    	dest.writeString(CREATE_DATE);
    	dest.writeString(ROUTENAME);
    	dest.writeString(ENDSTATIONNAME);
    	dest.writeString(BUSID);
    	dest.writeString(FULLTICKETCOUNT);
    	dest.writeString(CHILDRENCOUNT);
    	dest.writeString(HALFTICKETCOUNT);
    	dest.writeString(TOTAL_AMT);
    	dest.writeString(ORDER_STATE);
    	dest.writeString(ORDERPASSWORD);
    	dest.writeString(IDCARD);
    	dest.writeString(MOBILE);
    	dest.writeString(PAYMENT_TRANSNUM);
    	dest.writeString(ORDER_ID);
    	dest.writeString(ORDERTIMEFLAG);
    	// The passenger list is written last, after all the strings, which matches the constructor
    	// reading it last.
    	dest.writeTypedList(PASG_INFO);
     }  
}
