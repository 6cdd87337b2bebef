/*
 * Writes a message at info level under the given tag via android.util.Log.
 */
package com.welvitor.nbt.apps.util;

import android.util.Log;

/**
 * 日志输出
 */
public class AppLog {

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
