/*
 * A singleton that writes the guide-page flag through PopWindowSharedPreferenceManager.
 */
package com.welvitor.nbt.common;

import android.content.Context;

/**
 * 用户设置；引导页标记保存在PopWindowSharedPreferenceManager中
 */
public class UserSettings {

	private static UserSettings instance;

	private Context context;

	private UserSettings(Context context) {
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// an activity.
		this.context = context.getApplicationContext();
	}

	public static UserSettings getInstance(Context context) {
		// The context from the first call is kept, and the contexts passed on later calls are
		// ignored.
		if (instance == null) {
			instance = new UserSettings(context);
		}
		return instance;
	}

	/** 下次启动是否显示引导页 */
	public void setShowGuide(boolean show) {
		PopWindowSharedPreferenceManager.getInstance(context).setGuidPageFlag(show);
	}
}
