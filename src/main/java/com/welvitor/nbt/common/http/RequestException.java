/*
 * Checked exception holding only a message; RequestManager wraps Requester's AddTaskException in
 * it.
 */
package com.welvitor.nbt.common.http;

/**
 * RequestManager无法接受请求时抛出
 */
public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestException(String detailMessage) {
		super(detailMessage);
	}
}
