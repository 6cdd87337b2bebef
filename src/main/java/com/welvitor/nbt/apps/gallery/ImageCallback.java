/*
 * Callback that receives a loaded bitmap together with its target ImageView and any extra
 * parameters.
 */
package com.welvitor.nbt.apps.gallery;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 异步加载图片接口
 * 
 */
public interface ImageCallback {

	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);

}
