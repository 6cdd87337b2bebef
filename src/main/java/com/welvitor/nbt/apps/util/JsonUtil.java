/*
 * Converts between JSON and objects through one shared Gson instance, plus a single-key lookup
 * done with org.json.
 */
package com.welvitor.nbt.apps.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON与对象之间的转换
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * JSON字符串转为对象，字段名与JSON的键相同；JSON无效时返回null
	 */
	public static <T> T jsonToBean(String json, Class<T> c) {
		try {
			return gson.fromJson(json, c);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取JSON对象中某个键的值：数字为Double（调用方按 (Double) 取用或与 "1.0" 比较），其余为字符串形式；
	 * 键不存在或JSON无效时返回null
	 */
	public static Object getJsonValue(String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			// isNull is true both for an absent key and for a JSON null, so both return null.
			if (obj.isNull(key)) {
				return null;
			}
			Object value = obj.get(key);
			if (value instanceof Number) {
				// Every number, integers included, becomes a Double, e.g. 1 becomes 1.0.
				return ((Number) value).doubleValue();
			}
			return value.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 对象转为JSON字符串
	 */
	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}
}
