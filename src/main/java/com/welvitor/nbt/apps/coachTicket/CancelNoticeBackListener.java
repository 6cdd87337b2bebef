package com.welvitor.nbt.apps.coachTicket;

import android.app.Activity;
import android.view.View;

/**
 * 退票须知页的返回按钮：关闭该页面。
 */
public class CancelNoticeBackListener implements View.OnClickListener {

	private Activity activity;

	public CancelNoticeBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
