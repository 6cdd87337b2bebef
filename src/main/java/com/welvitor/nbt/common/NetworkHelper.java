/*
 * Sends form POSTs through HttpUtil and reads the numeric result field out of a JSON reply.
 */
package com.welvitor.nbt.common;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 以表单参数POST到url，由HttpUtil完成：后台线程发送，主线程回调
 */
public class NetworkHelper {

	public static void request(String url, List<NameValuePair> params, Callback callback) {
		HttpUtil.sendMsg(url, params, callback);
	}

	/**
	 * 回复里的result（1为成功）；回复不是JSON时为0
	 */
	public static int resultOf(String reply) {
		try {
			// optInt returns 0 when result is missing or not numeric, so that reads the same as a
			// non-JSON reply. A numeric string is converted, so {"result":"1"} gives 1.
			return new JSONObject(reply).optInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
