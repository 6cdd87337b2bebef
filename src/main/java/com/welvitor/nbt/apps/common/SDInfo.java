/*
 * Two static checks on external storage: whether it is mounted, and whether at least 10 * 1024 *
 * 1024 = 10485760 bytes are free on it.
 */
package com.welvitor.nbt.apps.common;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡状态
 */
public class SDInfo {

	/** SD卡最少可用空间（字节） */
	private static final long MIN_AVAILABLE_SIZE = 10 * 1024 * 1024;

	/** 是否有SD卡 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡可用空间是否足够 */
	public static boolean hasEnoughAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// A free size exactly equal to the threshold counts as enough.
		return stat.getAvailableBytes() >= MIN_AVAILABLE_SIZE;
	}
}
