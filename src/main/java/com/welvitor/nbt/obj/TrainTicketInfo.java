/*
 * Holds one train's schedule and seat-class availability as seventeen strings. It implements
 * Android's Parcelable so instances can be passed through a Parcel, for example inside an Intent
 * or Bundle. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR calls that constructor to rebuild each object. Because the
 * only constructor takes a Parcel, Java code gets new instances by reading them from a Parcel.
 */
package com.welvitor.nbt.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainTicketInfo implements Parcelable {
	private String trainNo;// 车次
	private String stPlace;// 出发地
	private String stTime;// 出发时间
	private String edPlace;// 到达地
	private String edTime;// 到达时间
	private String dura;// 历时
	private String business;// 商务舱
	private String classT;// 特等座
	private String class1;// 一等座
	private String class2;// 二等座
	private String grSleep;// 高级软卧
	private String rSleep;// 软卧
	private String ySleep;// 硬卧
	private String rSit;// 软座
	private String ySit;// 硬座
	private String nSit;// 无座
	private String other;// 其他

	/**
	 * Reads the strings in exactly the order writeToParcel wrote them, from trainNo first to other
	 * last. Adding, removing or reordering a read here without the matching write shifts data
	 * between fields. For example, dropping the stTime read would put the departure-time text into
	 * edPlace, and every later field would take its neighbour's value.
	 */
	public TrainTicketInfo(Parcel in) {
		this.trainNo = in.readString();
		this.stPlace = in.readString();
		this.stTime = in.readString();
		this.edPlace = in.readString();
		this.edTime = in.readString();
		this.dura = in.readString();
		this.business = in.readString();
		this.classT = in.readString();
		this.class1 = in.readString();
		this.class2 = in.readString();
		this.grSleep = in.readString();
		this.rSleep = in.readString();
		this.ySleep = in.readString();
		this.rSit = in.readString();
		this.ySit = in.readString();
		this.nSit = in.readString();
		this.other = in.readString();
	}

	public void settrainNo(String para) {
		this.trainNo = para;
	}

	public String gettrainNo() {
		return this.trainNo;
	}

	public void setstPlace(String para) {
		this.stPlace = para;
	}

	public String getstPlace() {
		return this.stPlace;
	}

	public void setstTime(String para) {
		this.stTime = para;
	}

	public String getstTime() {
		return this.stTime;
	}

	public void setedPlace(String para) {
		this.edPlace = para;
	}

	public String getedPlace() {
		return this.edPlace;
	}

	public void setedTime(String para) {
		this.edTime = para;
	}

	public String getedTime() {
		return this.edTime;
	}

	public void setdura(String para) {
		this.dura = para;
	}

	public String getdura() {
		return this.dura;
	}

	public void setbusiness(String para) {
		this.business = para;
	}

	public String getbusiness() {
		return this.business;
	}

	public void setclassT(String para) {
		this.classT = para;
	}

	public String getclassT() {
		return this.classT;
	}

	public void setclass1(String para) {
		this.class1 = para;
	}

	public String getclass1() {
		return this.class1;
	}

	public void setclass2(String para) {
		this.class2 = para;
	}

	public String getclass2() {
		return this.class2;
	}

	public void setgrSleep(String para) {
		this.grSleep = para;
	}

	public String getgrSleep() {
		return this.grSleep;
	}

	public void setrSleep(String para) {
		this.rSleep = para;
	}

	public String getrSleep() {
		return this.rSleep;
	}

	public void setySleep(String para) {
		this.ySleep = para;
	}

	public String getySleep() {
		return this.ySleep;
	}

	public void setrSit(String para) {
		this.rSit = para;
	}

	public String getrSit() {
		return this.rSit;
	}

	public void setySit(String para) {
		this.ySit = para;
	}

	public String getySit() {
		return this.ySit;
	}

	public void setnSit(String para) {
		this.nSit = para;
	}

	public String getnSit() {
		return this.nSit;
	}

	public void setother(String para) {
		this.other = para;
	}

	public String getother() {
		return this.other;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors are held.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must stay in step with the matching read in the Parcel constructor.
		// writeString accepts null, so unset fields come back as null after the round trip.
		dest.writeString(this.trainNo);
		dest.writeString(this.stPlace);
		dest.writeString(this.stTime);
		dest.writeString(this.edPlace);
		dest.writeString(this.edTime);
		dest.writeString(this.dura);
		dest.writeString(this.business);
		dest.writeString(this.classT);
		dest.writeString(this.class1);
		dest.writeString(this.class2);
		dest.writeString(this.grSleep);
		dest.writeString(this.rSleep);
		dest.writeString(this.ySleep);
		dest.writeString(this.rSit);
		dest.writeString(this.ySit);
		dest.writeString(this.nSit);
		dest.writeString(this.other);
	}

	/**
	 * Android looks up this public static field named CREATOR when reading the object from a
	 * Parcel. Without it, unmarshalling a TrainTicketInfo fails.
	 */
	public static final Parcelable.Creator<TrainTicketInfo> CREATOR = new Parcelable.Creator<TrainTicketInfo>() {
		@Override
		public TrainTicketInfo createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which consumes all seventeen strings in write
			// order.
			TrainTicketInfo TrainTicketInfo = new TrainTicketInfo(source);
			return TrainTicketInfo;
		}

		@Override
		public TrainTicketInfo[] newArray(int size) {
			// Returns an array of the given size with every slot null, for use when arrays of this
			// type are read.
			return new TrainTicketInfo[size];
		}

	};

}
