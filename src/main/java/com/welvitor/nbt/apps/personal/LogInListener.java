/*
 * Callback contract for code that must react once login succeeds.
 */
package com.welvitor.nbt.apps.personal;

/**
 * 登录之后的响应接口
 */
public interface LogInListener {
	
	void onLogIn();
}
