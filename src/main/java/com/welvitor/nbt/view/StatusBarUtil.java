/*
 * Two static status bar helpers: one sets the translucent status flag on KitKat and later, the
 * other reads the platform's status_bar_height dimension.
 */
package com.welvitor.nbt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

	/**
	 * 状态栏透明，内容延伸到状态栏下面（4.4 及以上）
	 */
	public static void setStatusBarTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 状态栏高度（像素），取系统的 status_bar_height，没有时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, so the height falls back to 0.
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
}
