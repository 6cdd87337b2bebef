/*
 * Receives the outcome of an asynchronous operation: handle gets a result and error gets a
 * failure.
 */
package com.welvitor.nbt.common;

/**
 * 
 * @Description: 回调函数接口
 *
 */
public interface Callback {
	public void handle(Object obj);

	public void error(Object obj);
}
