/*
 * The orders fragment calls this on its host with the phone and punctuality number before paying.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

public interface OnUpdateOrderInfoListener {
	public void onUpdateOrderInfo(String orderNumber,String punctualityNo);
}
