/*
 * Static front over MapManager: setHandler passes the handler on and startLocation requests
 * updates, so the handler is set first to receive the results.
 */
package com.welvitor.nbt.apps.map;

import android.os.Handler;

/**
 * 定位入口：使用MapManager共用的定位客户端，定位结果以Config.LOCATION_GEOPOINT消息（obj为BDLocation）
 * 发给设置的Handler，失败时发Config.ERROR
 */
public class LocationHelper {

	/**
	 * 设置接收定位结果的Handler
	 * @param handler
	 */
	public static void setHandler(Handler handler) {
		MapManager.setMsgHandler(handler);
	}

	/**
	 * 开始定位
	 */
	public static void startLocation() {
		MapManager.requestLocationUpdates();
	}
}
