/*
 * Shrinks Android bitmaps. getZoomScale picks a factor that fits an image inside a target width
 * and height, and creatingSmallImage applies a factor and recycles the source. Both methods are
 * static synchronized, so concurrent calls to them take turns on the class lock.
 */
package com.welvitor.nbt.apps.trafficreport.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CommUtil {
	/**
	 * 生成小图，原图会被回收
	 * @param bitmap 原始图象
	 * @param zoomScale 缩放系数
	 * @return 缩放后的图象，原图为null时返回null
	 */
	public static synchronized Bitmap creatingSmallImage(Bitmap bitmap, float zoomScale){
		if(null==bitmap){
			return null;
		}
		
		// 生成小图
		Matrix matrix = new Matrix();
		matrix.postScale(zoomScale, zoomScale);
		// The output size is the source size times zoomScale, so 800x600 at 0.25 gives 200x150;
		// passing true enables filtering while scaling.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// After this call the passed bitmap's pixels are released, so the caller must use only the
		// returned bitmap.
		bitmap.recycle();

		return newBitmap;
	}
	
    /**
     * 计算把原始图象缩放到小图尺寸所需的缩放系数（取宽高比例中较小的一个）
     * @param bitmap 传入的原始图象
     * @param w 小图的宽度，为0时返回0.5
     * @param h 小图的高度，为0时返回0.5
     * @return 缩放系数，原始图象为null时返回0
     */
    public static synchronized float getZoomScale(Bitmap bitmap, int w , int h){
    	
    	if(null==bitmap){
    		return 0;
    	}
    	
        int smallImageWidth = w;
        int smallImageHeight = h;
        float scale;
        float xScale;
        float yScale;
        // If either target side is zero, half size is used in place of a ratio.
        if(smallImageWidth==0 || smallImageHeight==0){
            scale = 0.5F;
        }else{
            xScale = smallImageWidth / (float)bitmap.getWidth();
            yScale = smallImageHeight / (float)bitmap.getHeight();
            // The smaller ratio makes both sides fit while keeping the aspect ratio. For an
            // 800x600 image and a 200x200 target, the ratios are 0.25 and 0.333, so the scale is
            // 0.25.
            scale = xScale<yScale ? xScale : yScale;
        }
        
        return scale;
    }
}
