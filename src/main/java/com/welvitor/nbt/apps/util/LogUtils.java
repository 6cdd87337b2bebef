/*
 * Thin wrappers over android.util.Log: d logs at debug, e at error and busInfo at info level.
 */
package com.welvitor.nbt.apps.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** 实时公交信息日志 */
	public static void busInfo(String tag, String msg) {
		Log.i(tag, msg);
	}
}
