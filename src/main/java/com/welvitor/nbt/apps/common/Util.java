/*
 * Reads the UMENG_CHANNEL meta-data string declared for this app in its own manifest.
 */
package com.welvitor.nbt.apps.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 公共工具
 */
public class Util {

	/**
	 * 取渠道名（AndroidManifest中的meta-data UMENG_CHANNEL）
	 */
	public static String getChannelName(Context context) {
		// If the package lookup throws, this empty string is returned rather than null.
		String channelName = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// getString returns null when the manifest has no UMENG_CHANNEL key.
			channelName = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}
}
