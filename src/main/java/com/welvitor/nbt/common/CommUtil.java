/*
 * Bitmap helpers for making thumbnails: getZoomScale picks a scale factor and creatingSmallImage
 * applies it, consuming the source bitmap.
 */
package com.welvitor.nbt.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 
 * @Description: 工具类
 *
 */
public class CommUtil {
	
   /**
     * 按缩放比例将大图片生成小图片
     */
	public synchronized static Bitmap creatingSmallImage(Bitmap photo,float zoom){
		Bitmap smallBitmap = null;
		if(photo != null){
			Matrix matrix = new Matrix();
			
			matrix.postScale(zoom, zoom);
			smallBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),photo.getHeight(), matrix, true);
			
			
			
			// createBitmap can return the source object itself, so the source is recycled only
			// when a distinct bitmap was made; callers must not use photo afterwards.
			if(!smallBitmap.equals(photo)){
				photo.recycle();
			}
			
		}
		
		return smallBitmap;
	}
	
	/**
	 * 计算生成小图片所需的缩放比例
	 */
	public synchronized static float getZoomScale(Bitmap photo,int smallImageW,int smallImageH){
		if(photo==null){
			return 0;
		}
		float tempWidget = (float)smallImageW / photo.getWidth();
		float tempHeight = (float)smallImageH / photo.getHeight();
		// A zero target width or height falls back to halving both sides.
		if(smallImageW == 0 || smallImageH==0){
			tempWidget = 0.5f;
			tempHeight = 0.5f;
		}
		// The smaller ratio wins so the image fits inside the target box; for example, 800x600
		// into 200x300 gives 0.25 and 0.5, so 0.25 is returned.
		if(tempWidget < tempHeight ? true : false){
			return tempWidget;
		}
		return tempHeight;
	}
}
