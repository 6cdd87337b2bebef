/*
 * Back-button listener that takes FinishClickListener's behavior for the given activity unchanged
 * and adds nothing of its own.
 */
package com.welvitor.nbt.apps.park;

import android.app.Activity;

import com.welvitor.nbt.common.FinishClickListener;

/**
 * 返回按钮：关闭页面
 */
public class NoticeBackClickListener extends FinishClickListener {

	public NoticeBackClickListener(Activity activity) {
		super(activity);
	}
}
