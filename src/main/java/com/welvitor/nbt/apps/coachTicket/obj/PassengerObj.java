/*
 * Holds one passenger's ID number, name and ticket-type code as strings and makes them Parcelable,
 * so the object can be passed through an Android Parcel and rebuilt on the other side.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @project 汽车票模块--乘车人信息obj
 */
public class PassengerObj implements Parcelable{

	private String PASG_ID;//乘车人身份证或军官证号码
	private String PASG_NAME;//乘车人姓名
	private String TICKET_TYPE;//票种
	
	/**
	 * Reads the three strings in the same order writeToParcel writes them: ID, name, then ticket
	 * type. Changing the order on only one side would silently swap values between fields.
	 */
	public PassengerObj(Parcel in) {
		PASG_ID=in.readString();
		PASG_NAME=in.readString();
		TICKET_TYPE=in.readString();
	}
	
	/**
	 * 票种，（0--全票，1--半票，2--成人带小孩）
	 * @param ticketType
	 */
	public void setTICKET_TYPE(String ticketType){
		this.TICKET_TYPE = ticketType;
	}
	
	/**
	 * 获取票种，（0--全票，1--半票，2--成人带小孩）
	 * @return
	 */
	public String getTICKET_TYPE(){
		return this.TICKET_TYPE;
	}
	
	/**
	 * 设置乘车人id
	 * @param pASG_ID
	 */
	public void setPASG_ID(String pASG_ID) {
		PASG_ID = pASG_ID;
	}
	/**
	 * 获取乘车人id
	 * @return PASG_ID
	 */
	public String getPASG_ID() {
		return PASG_ID;
	}
	/**
	 * 设置乘车人姓名
	 * @param pASG_NAME
	 */
	public void setPASG_NAME(String pASG_NAME) {
		PASG_NAME = pASG_NAME;
	}
	/**
	 * 获取乘车人姓名
	 * @return PASG_NAME
	 */
	public String getPASG_NAME() {
		return PASG_NAME;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PASG_ID);
		dest.writeString(PASG_NAME);
		dest.writeString(TICKET_TYPE);
	}
	
	/**
	 * Used by the Parcelable machinery to rebuild instances through the Parcel constructor and to
	 * allocate typed arrays.
	 */
	public static Parcelable.Creator<PassengerObj> CREATOR=new Parcelable.Creator<PassengerObj>(){

		@Override
		public PassengerObj createFromParcel(Parcel source) {
			 return new PassengerObj(source);
		}

		@Override
		public PassengerObj[] newArray(int size) {
			return new PassengerObj[size];
		}
	};
}
