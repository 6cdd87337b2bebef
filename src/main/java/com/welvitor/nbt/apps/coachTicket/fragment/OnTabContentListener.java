/*
 * Hides or shows the tab content view.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

public interface OnTabContentListener {
	public void hideTabContentView();
	public void showTabContentView();
}
