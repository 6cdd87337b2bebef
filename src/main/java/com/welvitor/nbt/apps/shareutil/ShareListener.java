package com.welvitor.nbt.apps.shareutil;

/**
 * 分享/上报结果的回调
 */
public interface ShareListener {

	/** 分享成功 */
	public void onSuccess();

	/** 分享失败 */
	public void onError();
}
