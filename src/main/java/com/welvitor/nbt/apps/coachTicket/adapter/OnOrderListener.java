/*
 * Callbacks for the pay and cancel buttons of the prepaid-order list. Each carries the values of
 * the tapped row's order.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

public interface OnOrderListener {
	public void cancelOrder(String orderId);
	public void purchaseTicketByOrder(String orderId, String busOrderId, double sum, String transNum);
}
