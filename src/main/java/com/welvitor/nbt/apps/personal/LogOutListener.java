package com.welvitor.nbt.apps.personal;

/**
 * 注销之后的响应接口
 */
public interface LogOutListener {
	
	/**
	 * 注销成功之后
	 */
	void onLogOut();
}
