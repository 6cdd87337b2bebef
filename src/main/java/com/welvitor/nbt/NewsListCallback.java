/*
 * Logs news-list polling results for MessageService under the service's logTag: results at debug
 * level, errors at error level. The service passed in must therefore not be null.
 */
package com.welvitor.nbt;

import android.util.Log;

import com.welvitor.nbt.common.Callback;

/**
 * MessageService轮询新闻列表的回调
 */
class NewsListCallback implements Callback {

	private MessageService service;

	NewsListCallback(MessageService service) {
		this.service = service;
	}

	@Override
	public void handle(Object obj) {
		Log.d(service.logTag, "news list: " + obj);
	}

	@Override
	public void error(Object obj) {
		Log.e(service.logTag, "news list error: " + obj);
	}
}
