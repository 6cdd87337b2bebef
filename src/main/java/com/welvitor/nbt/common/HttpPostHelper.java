/*
 * A static pass-through to HttpUtil: post sends form parameters with sendMsg, and sendRequest
 * forwards a GET with getMsg.
 */
package com.welvitor.nbt.common;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 发送HTTP请求，由HttpUtil完成：后台线程发送，主线程回调
 */
public class HttpPostHelper {

	/** 以表单参数POST到url */
	public static void post(String url, List<NameValuePair> params, Callback callback) {
		HttpUtil.sendMsg(url, params, callback);
	}

	/** GET请求，param为null时直接请求url，否则拼在url后 */
	public static void sendRequest(String url, String param, Callback callback) {
		HttpUtil.getMsg(url, param, callback);
	}
}
