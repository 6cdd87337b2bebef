/*
 * Plain holder for one traffic report's message text, big and small image URL arrays and publish
 * time; the arrays are stored and returned as the same references, not copies.
 */
package com.welvitor.nbt.apps.secretary;

public class TrafficDetailInfo {
	private String mMsg;
	private String[] bigImageUrl;
	private String[] smallImageUrl;
	private String publishTime;

	public TrafficDetailInfo() {
		super();
	}

	public String getmMsg() {
		return mMsg;
	}

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public String[] getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String[] bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public String[] getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String[] smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
