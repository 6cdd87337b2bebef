/*
 * Static dialog helpers. Progress dialogs are built by Window, and the show variants call the
 * matching create variant, show the dialog and return it so callers can dismiss it later. The
 * one-button alert goes through Window.confirm_ex, and the two-button confirm is built here with
 * AlertDialog.Builder.
 */
package com.welvitor.nbt.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具，进度框与提示框使用Window中的实现
 */
public class DialogUtils {

	/** 创建进度框（不显示） */
	public static ProgressDialog createProgressDialog(Context context, String title, String message) {
		return Window.progressDialog(context, title, message);
	}

	/** 创建带取消按钮的进度框（不显示），cancel为null时无按钮 */
	public static ProgressDialog createProgressDialog(Context context, String title, String message, String cancel) {
		return Window.progressDialog(context, title, message, cancel);
	}

	/** 创建并显示进度框 */
	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		ProgressDialog dialog = createProgressDialog(context, title, message);
		// show runs on the calling thread, which must be the UI thread, with a context that can
		// host a window.
		dialog.show();
		return dialog;
	}

	/** 创建并显示带取消按钮的进度框 */
	public static ProgressDialog showProgressDialog(Context context, String title, String message, String cancel) {
		ProgressDialog dialog = createProgressDialog(context, title, message, cancel);
		// Same sequence as the overload above, with the cancel label passed to Window.
		dialog.show();
		return dialog;
	}

	/** 单按钮提示框 */
	public static void showAlertDialog(Context context, String title, String message, String ok) {
		Window.confirm_ex(context, title, message, ok);
	}

	/** 确认框，两个监听可为null（点击后只关闭） */
	public static AlertDialog showConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
			String ok, String cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The back key does not close it, so only the two buttons do.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(ok, okListener);
		builder.setNegativeButton(cancel, cancelListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		// Returned already showing, so the caller can dismiss it or reach its buttons.
		return dialog;
	}
}
