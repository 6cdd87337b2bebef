/*
 * Renders a view that has not been laid out into an ARGB_8888 bitmap of its own measured size.
 */
package com.welvitor.nbt.apps.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 地图工具：把弹出窗口的视图画成位图，供 PopupOverlay 显示
 */
public class BMapUtil {

	/**
	 * 按视图自身的大小测量、布局并画成位图
	 * @param view 尚未显示的视图
	 * @return 视图的位图
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED with size 0 lets the view take whatever size its content asks for.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// Clamping to at least 1 keeps createBitmap from getting a zero width or height, which it
		// rejects.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
