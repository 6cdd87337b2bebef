/*
 * Forwards to BitmapUtils.decodeSampledBitmap, so it shares that method's power-of-two sampling.
 */
package com.welvitor.nbt.apps.util;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageUtilities {

	/**
	 * 按不超过宽高的比例采样解码图片文件
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		return BitmapUtils.decodeSampledBitmap(path, width, height);
	}
}
