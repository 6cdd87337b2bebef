package com.welvitor.nbt.apps.park;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
public class NoticeBackClickListener implements View.OnClickListener {

	private Activity activity;

	public NoticeBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
