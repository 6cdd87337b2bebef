/*
 * Both constructors apply the theme through Dialog and then set the content; they differ only in
 * taking an already built View or a layout resource id.
 */
package com.welvitor.nbt.apps.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以指定主题显示一个布局的对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, View view) {
		super(context, theme);
		setContentView(view);
	}

	public MyDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
	}
}
