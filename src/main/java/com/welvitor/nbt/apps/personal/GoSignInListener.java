/*
 * Dialog button handler that closes the dialog and starts SignInActivity from the given activity.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * “请先登录”确认框的确定：关掉对话框，打开登录页
 */
public class GoSignInListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final Activity activity;

	public GoSignInListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public GoSignInListener(Activity activity) {
		// The single-argument form uses the activity both as the intent's context and as the
		// starter.
		this(activity, activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the new screen starts.
		dialog.dismiss();
		activity.startActivity(new Intent(context, SignInActivity.class));
	}
}
