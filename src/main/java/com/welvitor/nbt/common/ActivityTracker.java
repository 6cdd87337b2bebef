/*
 * A lazily created singleton that stores one Context and forwards activity results to
 * UMSocialController's authorize callback.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 记录当前使用分享等功能的页面，并把页面的返回结果转交给分享授权回调
 */
public class ActivityTracker {

	private static ActivityTracker instance;

	private Context context;

	public static ActivityTracker getInstance() {
		// Created on the first call and kept for the life of the process.
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public void init(Activity activity) {
		// init and register write the same field, so whichever is called last decides the stored
		// context.
		this.context = activity;
	}

	public void register(Context context) {
		this.context = context;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Does no filtering, so every result passed to this method is forwarded unchanged.
		UMSocialController.getInstance().authorizeCallBack(requestCode, resultCode, data);
	}
}
