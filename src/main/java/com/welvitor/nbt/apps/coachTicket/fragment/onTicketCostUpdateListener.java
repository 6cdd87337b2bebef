/*
 * Checks whether enough tickets remain for the child, student and senior counts, and updates the
 * cost from those counts.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

public interface onTicketCostUpdateListener {
	public boolean getTicketRemainState(int countChild,int countStudent,int countOldMan);
	public void ticketCostUpdate(int countChild,int countStudent,int countOldMan);
}
