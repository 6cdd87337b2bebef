/*
 * Callback through which MyLinearLayout reports a swipe, passing one of its FLAGMENT_SLIP
 * constants.
 */
package com.welvitor.nbt.apps.convenience.view;

public interface OnFragmentSlipListener {

	public void onFragmentSlipListener(int stata);
	
}
