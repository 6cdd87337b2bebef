/*
 * Shows a floating text banner as its own window, centred horizontally near the top of the screen.
 * The view is inflated once and reused: showToast adds it only when it has no parent and
 * dismissToast removes it only when attached, so a repeated call of either does nothing more.
 */
package com.welvitor.push;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.welvitor.nbt.R;

public class FloatNotifyToast {
	private WindowManager windowManager;
	private LayoutParams addedLayoutParams;
	private TextView textView;
	private View tempView;

	public FloatNotifyToast(Context context) {
		tempView = LayoutInflater.from(context).inflate(
				R.layout.common_toast_view, null);
		textView = (TextView) tempView
				.findViewById(R.id.common_toast_view_text);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// TYPE_PHONE places the window above ordinary app windows, and FLAG_NOT_FOCUSABLE leaves
		// key input with the windows beneath.
		addedLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_PHONE,
				LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		addedLayoutParams.x = 0;
		addedLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.TOP;
		// With TOP gravity, y is the offset down from the top edge.
		addedLayoutParams.y = 70;

	}

	public void showToast() {
		if (tempView.getParent() == null)
			windowManager.addView(tempView, addedLayoutParams);
	}

	public void dismissToast() {
		if (tempView.getParent() != null)
			windowManager.removeView(tempView);
	}

	public void setShowText(String text) {
		textView.setText(text);
	}

	public void setOnClick(OnClickListener listener) {
		tempView.setOnClickListener(listener);
	}
}
