/*
 * Uses FinishClickListener's behaviour unchanged for the back button on the cancellation-notice
 * page; it adds no code of its own.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.app.Activity;

import com.welvitor.nbt.common.FinishClickListener;

/**
 * 退票须知页的返回按钮：关闭该页面。
 */
public class CancelNoticeBackListener extends FinishClickListener {

	public CancelNoticeBackListener(Activity activity) {
		super(activity);
	}
}
