// Stand-in for the Didi taxi SDK's DIOpenSDK: showDDPage would open Didi's own hailing pages. No
// Didi service is reached here: the call is logged and its parameters kept for a test to read.
package com.sdu.didi.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class DIOpenSDK {

	private static HashMap<String, String> lastPageParams;

	public static void showDDPage(Context context, HashMap<String, String> params) {
		Log.d("DIOpenSDK", "showDDPage " + params);
		lastPageParams = new HashMap<String, String>(params);
	}

	/** The parameters of the last showDDPage call, or null. */
	public static HashMap<String, String> getLastPageParams() {
		return lastPageParams;
	}
}
