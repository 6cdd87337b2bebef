/*
 * Reports readiness as whether DatabaseBox currently has a database; the lazily created singleton
 * keeps no state of its own.
 */
package com.welvitor.nbt;

import com.welvitor.nbt.data.sql.DatabaseBox;

/**
 * 应用状态：本地数据库已交给 DatabaseBox 后才算就绪，推送消息此时才能存库。
 */
public class AppState {

	private static AppState instance;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public boolean isReady() {
		return DatabaseBox.getInstance().isDatabaseExist();
	}
}
