/*
 * Gives one device id per process. The first constructor call loads the id stored in UserConfig,
 * or derives one and stores it, then caches it in a static field. Later constructions and
 * getDeviceUuid return that cached value.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.provider.Settings;

import com.welvitor.nbt.apps.personal.UserConfig;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备唯一标识：首次由ANDROID_ID生成（无效时随机生成），之后保存在UserConfig中
 */
public class DeviceUuidFactory {

	/** 部分设备共用的无效ANDROID_ID */
	private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

	private static String uuid;

	public DeviceUuidFactory(Context context) {
		// The outer test skips the lock once the id is set, and the inner test stops a second
		// thread from computing it again.
		if (uuid == null) {
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					UserConfig config = UserConfig.getInstance(context);
					String id = config.getPREFS_DEVICE_ID();
					if (id == null) {
						String androidId = Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						try {
							if (androidId != null && !INVALID_ANDROID_ID.equals(androidId)) {
								// A name-based UUID of the ANDROID_ID bytes, so the same
								// ANDROID_ID always gives the same id.
								id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
							} else {
								// Random when ANDROID_ID is missing or is the shared value; it
								// lasts only because of the save below.
								id = UUID.randomUUID().toString();
							}
						} catch (UnsupportedEncodingException e) {
							// Every Java platform supports UTF-8, so this branch is not expected
							// to run.
							throw new RuntimeException(e);
						}
						// Saved before caching, so later processes load this id instead of
						// deriving it again.
						config.setPREFS_DEVICE_ID(id);
					}
					uuid = id;
				}
			}
		}
	}

	public String getDeviceUuid() {
		return uuid;
	}
}
