/*
 * Lazily builds one process-wide LruCache of bitmaps keyed by string, with sizes counted in
 * kilobytes.
 */
package com.welvitor.nbt.common;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 全局图片内存缓存，占最大可用内存的八分之一
 */
public class ImageCacheProvider {

	private static LruCache<String, Bitmap> cache;

	public static synchronized LruCache<String, Bitmap> getCache() {
		if (cache == null) {
			// Both the budget and the entry sizes are in KB. For example, a 64 MB heap gives 65536
			// KB, so the cache holds up to 8192 KB of bitmaps.
			int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			cache = new LruCache<String, Bitmap>(maxMemory / 8) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Each entry counts its pixel bytes in KB, matching the unit of the budget.
					return bitmap.getByteCount() / 1024;
				}
			};
		}
		return cache;
	}
}
