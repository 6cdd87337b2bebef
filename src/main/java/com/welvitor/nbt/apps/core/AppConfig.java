/*
 * Re-exports Config's remote service URL under three names and its download path, and adds two
 * camera cache directory names.
 */
package com.welvitor.nbt.apps.core;

import com.welvitor.nbt.apps.common.Config;

/**
 * 路况播报、路况上报等页面用到的配置，取自Config
 */
public class AppConfig {

	/** 服务器接口 */
	public static final String serverUrl = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL;
	/**
	 * All three names hold the same string, so changing serverUrl changes all of them.
	 */
	public static final String SERVER_URL = serverUrl;
	public static final String SERVICE_URL = serverUrl;

	/** 下载文件（如路况语音）的存放目录，以"/"结尾 */
	public static final String storagePath = Config.STORE_PATH;

	/** 外部存储NBT目录下的拍照大图、小图目录名 */
	public static final String PIC_DIR = "CameraCache";
	public static final String PIC_TMP_DIR = "SmallCameraCache";
}
