/*
 * Getters for booking data: the search, start station, end region, chosen ticket info and order
 * settings.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketSearchObj;

public interface OnIntentDataListener {
	public CoachTicketSearchObj getSearchObj();
	public String getStartStation();
	public String getEndRegion();
	public CoachTicketInfoObj getTicketInfoObj();
	public CoachTicketOrderSettingObj getTicketOrderSettingObj();
}
