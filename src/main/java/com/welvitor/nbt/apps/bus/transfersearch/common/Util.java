package com.welvitor.nbt.apps.bus.transfersearch.common;

public class Util {
	static String TAG = "Util";
	
	/**
	 * Replaces every "/" with one fixed character. replaceAll takes a regex, and "/" has no
	 * special meaning there. Null input throws.
	 */
	public static String parseRoute(String stepString) {
		String resultString = stepString.replaceAll("/", "\u279b");
		return resultString;
	}

}
