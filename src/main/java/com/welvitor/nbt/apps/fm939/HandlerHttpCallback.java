/*
 * Passes an HTTP result on to the Handler returned by handler(). A response becomes message 0
 * carrying the body; an error becomes empty message 1, and the error text is dropped.
 */
package com.welvitor.nbt.apps.fm939;

import android.os.Handler;

import com.welvitor.nbt.common.http.HttpCallback;

/**
 * 请求结果转给页面的handler：what为0时obj是返回内容，1为失败。
 * handler在结果到来时才取，所以回调可以先于页面的handler字段创建
 */
abstract class HandlerHttpCallback implements HttpCallback {

	/**
	 * 页面的handler
	 */
	abstract Handler handler();

	@Override
	public void onResponse(String response) {
		handler().obtainMessage(0, response).sendToTarget();
	}

	@Override
	public void onError(String msg) {
		handler().sendEmptyMessage(1);
	}
}
