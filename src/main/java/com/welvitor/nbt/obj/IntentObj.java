/*
 * Static slots that each keep one bus live-info object, one push data object and one card. Each
 * setter replaces the held value and each getter returns it unchanged. Nothing here clears a slot
 * after it is read, so a value stays until its setter is called again.
 */
package com.welvitor.nbt.obj;

import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.apps.news.BaseCard;
import com.welvitor.push.PushData;

public class IntentObj {
	/**
	 * Static, so one value is shared by every caller in the process.
	 */
	private static BusQueryLiveInfo mIntentBusLiveInfo;
	private static PushData mIntentPushData;
	private static BaseCard mIntentBaseCard;
	public static BusQueryLiveInfo getIntentBusLiveInfo() {
		return mIntentBusLiveInfo;
	}
	public static void setIntentBusLiveInfo(BusQueryLiveInfo mIntentBusLiveInfo) {
		IntentObj.mIntentBusLiveInfo = null;
		IntentObj.mIntentBusLiveInfo = mIntentBusLiveInfo;
	}
	/**
	 * @return the mIntentPushData
	 */
	public static PushData getIntentPushData() {
		return mIntentPushData;
	}
	/**
	 * @param intentPushData the mIntentPushData to set
	 */
	public static void setIntentPushData(PushData intentPushData) {
		mIntentPushData = null;
		mIntentPushData = intentPushData;
	}
	/**
	 * @return the mIntentBaseCard
	 */
	public static BaseCard getIntentBaseCard() {
		return mIntentBaseCard;
	}
	/**
	 * @param baseCard the mIntentBaseCard to set
	 */
	public static void setIntentBaseCard(BaseCard baseCard) {
		mIntentBaseCard = null;
		mIntentBaseCard = baseCard;
	}

}
