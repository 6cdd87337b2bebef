package com.welvitor.nbt.common.http;

/**
 * HttpTask的结果回调，由RequestManager在主线程调用
 */
public interface HttpCallback {

	/** 请求成功，response为服务器返回的内容 */
	public void onResponse(String response);

	/** 请求失败 */
	public void onError(String msg);
}
