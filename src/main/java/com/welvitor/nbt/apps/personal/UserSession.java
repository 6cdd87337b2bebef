/*
 * Read-only view of the current user. Each getInstance call wraps UserConfig.getInstance in a new
 * object, and isLoggedIn and isLogin return the same value.
 */
package com.welvitor.nbt.apps.personal;

import android.content.Context;

/**
 * 当前登录用户：UserConfig的另一套名字（登录状态与用户资料都保存在UserConfig中）
 */
public class UserSession {

	private final UserConfig config;

	private UserSession(UserConfig config) {
		this.config = config;
	}

	public static UserSession getInstance(Context context) {
		return new UserSession(UserConfig.getInstance(context));
	}

	public boolean isLoggedIn() {
		return config.isLogged();
	}

	public boolean isLogin() {
		return config.isLogged();
	}

	public String getUserId() {
		return config.getUserID();
	}

	public String getUserName() {
		return config.getUserName();
	}

	/** 服务器以用户编号(PUB_USER_ID)识别用户，没有另外的令牌 */
	public String getToken() {
		return config.getUserID();
	}

	public String getPhoneNumber() {
		// The phone number is whatever UserConfig holds as the user's telephone.
		return config.getUserTel();
	}
}
