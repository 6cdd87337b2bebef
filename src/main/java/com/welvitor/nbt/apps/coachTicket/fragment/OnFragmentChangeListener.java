/*
 * Callbacks for changing the coach ticket screens: show ticket info for a search, a ticket's
 * detail, order setting, payment for an order setting, buying notice, or removing a fragment.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketSearchObj;

public interface OnFragmentChangeListener {
	public void onTicketInfoFragmentChange(CoachTicketSearchObj obj);
	public void onTicketDetailFragmentChange(CoachTicketInfoObj obj);
	public void onOrderSettingFragmentChange();
	public void onOrderPaymentFragmentChange(CoachTicketOrderSettingObj obj);
	public void onBuyNoticeFragmentChange();
	public void onRemoveFragmentChange();
}
