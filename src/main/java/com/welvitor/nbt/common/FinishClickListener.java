/*
 * A click listener that finishes the activity given at construction, whichever view is clicked.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭所在的页面
 */
public class FinishClickListener implements View.OnClickListener {

	/**
	 * Holds the activity for as long as the listener is referenced.
	 */
	private final Activity activity;

	public FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
