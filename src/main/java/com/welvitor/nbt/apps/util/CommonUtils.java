/*
 * Debounces clicks with one timestamp shared by all callers.
 */
package com.welvitor.nbt.apps.util;

/**
 * 通用工具
 */
public class CommonUtils {

	/** 两次点击的最小间隔（毫秒） */
	private static final long CLICK_INTERVAL = 1000;

	private static long lastClickTime;

	/**
	 * 是否为快速重复点击：距上次点击不足一秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		// A negative interval, after the clock moves back, counts as a new click; fast clicks
		// leave lastClickTime unchanged.
		if (interval >= 0 && interval < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
