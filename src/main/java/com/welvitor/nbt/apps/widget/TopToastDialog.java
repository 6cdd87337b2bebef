/*
 * A dialog with the given style and layout, placed at the top edge of the screen at full width.
 */
package com.welvitor.nbt.apps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 贴在界面顶部、像提示条一样显示一个布局的对话框；点击外部即关闭。
 */
public class TopToastDialog extends Dialog {

	public TopToastDialog(Activity activity, int style, int layout) {
		super(activity, style);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		// The window attributes are read, changed and written back. Gravity TOP with MATCH_PARENT
		// width makes a full-width strip at the top. Only the width is set, so the height comes
		// from the style and layout.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}
}
