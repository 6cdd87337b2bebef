/*
 * Callback with no arguments, run once an authorization or logout step finishes.
 */
package com.welvitor.nbt.apps.shareutil;

/**
 * 微博授权、注销完成的回调
 */
public interface WeiboListener {

	public void onResult();
}
