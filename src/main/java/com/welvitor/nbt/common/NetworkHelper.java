package com.welvitor.nbt.common;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 以表单参数POST到url，由HttpUtil完成：后台线程发送，主线程回调
 */
public class NetworkHelper {

	public static void request(String url, List<NameValuePair> params, Callback callback) {
		HttpUtil.sendMsg(url, params, callback);
	}
}
