/*
 * A button listener that closes its dialog and does nothing else, whichever button calls it.
 */
package com.welvitor.nbt.common;

import android.content.DialogInterface;

/**
 * 对话框按钮（取消）：只关掉对话框
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
