// Stand-in for the Baidu push SDK's PushManager (Baidu's push service, not rebuilt). It keeps the
// push state of the device (enabled, and the ids of the binding) in shared preferences. startWork
// binds: it stores the state and sends the bind result the way the push service does, as a
// broadcast "com.baidu.android.pushservice.action.RECEIVE" to the app's own package with the
// extras "method" ("method_bind"), "error_msg" (0, or 30602 without an api key) and "content"
// (UTF-8 JSON bytes {"request_id":..., "response_params":{"appid","channel_id","user_id"}}).
// The ids are made once per device and kept. stopWork/resumeWork switch the state.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class PushManager {
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static final String METHOD_BIND = "method_bind";
	/** 参数错误（无 api key） */
	private static final int ERROR_PARAMS_NOT_VALID = 30602;

	private static final String PREFS = "com.baidu.pushservice";
	private static final String KEY_ENABLED = "enabled";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_CHANNEL_ID = "channel_id";

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = prefs(context);
		int error = 0;
		JSONObject content = new JSONObject();
		try {
			content.put("request_id", String.valueOf(Math.abs(new SecureRandom().nextLong())));
			if (apiKey == null || apiKey.length() == 0) {
				error = ERROR_PARAMS_NOT_VALID;
				content.put("error_msg", "api_key not valid");
			} else {
				String userId = prefs.getString(KEY_USER_ID, null);
				String channelId = prefs.getString(KEY_CHANNEL_ID, null);
				if (userId == null || channelId == null) {
					SecureRandom random = new SecureRandom();
					userId = String.valueOf(Math.abs(random.nextLong()) % 1000000000000000000L);
					channelId = String.valueOf(Math.abs(random.nextLong()) % 10000000000000000L);
				}
				prefs.edit().putBoolean(KEY_ENABLED, true).putString(KEY_USER_ID, userId)
						.putString(KEY_CHANNEL_ID, channelId).apply();
				JSONObject params = new JSONObject();
				params.put("appid", String.valueOf(Math.abs(apiKey.hashCode()) % 10000000));
				params.put("channel_id", channelId);
				params.put("user_id", userId);
				content.put("response_params", params);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", METHOD_BIND);
		intent.putExtra("error_msg", error);
		try {
			intent.putExtra("content", content.toString().getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
	}

	public static void resumeWork(Context context) {
		prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
	}

	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean(KEY_ENABLED, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
