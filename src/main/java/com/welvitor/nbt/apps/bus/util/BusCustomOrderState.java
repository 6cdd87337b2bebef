/*
 * Maps a single-letter order state code to the string resource that describes it.
 */
package com.welvitor.nbt.apps.bus.util;

import com.welvitor.nbt.R;

public class BusCustomOrderState {
	public static int orderStateConvert(String orderState) {
		int resID = 0;
		// Codes A to G and X each map to their own resource. Any other code returns 0, which is
		// not a usable resource id, and a null code throws NullPointerException.
		if (orderState.equals("A"))
			resID = R.string.bus_custom_hint55_str;
		else if (orderState.equals("B"))
			resID = R.string.bus_custom_hint56_str;
		else if (orderState.equals("C"))
			resID = R.string.bus_custom_hint57_str;
		else if (orderState.equals("D"))
			resID = R.string.bus_custom_hint58_str;
		else if (orderState.equals("E"))
			resID = R.string.bus_custom_hint59_str;
		else if (orderState.equals("F"))
			resID = R.string.bus_custom_hint60_str;
		else if (orderState.equals("G"))
			resID = R.string.bus_custom_hint61_str;
		else if (orderState.equals("X"))
			resID = R.string.bus_custom_hint69_str;

		return resID;
	}
}
