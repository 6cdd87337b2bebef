/*
 * A lazily created singleton that holds one Activity reference. init and setActivity both
 * overwrite it, so the last call wins.
 */
package com.welvitor.nbt.common;

import android.app.Activity;

/**
 * 记录从分享进入出行方式引导时的页面
 */
public class GuideShareManager {

	private static GuideShareManager instance;

	private Activity activity;

	public static GuideShareManager getInstance() {
		// Created on first access and kept for the process, together with the activity it holds.
		if (instance == null) {
			instance = new GuideShareManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
