/*
 * Description of a scaled copy to save when an image is downloaded: target file name and
 * directory, width, height and compression format. It has getters only, and no code here assigns
 * the fields.
 */
package com.welvitor.nbt.common.http;

import android.graphics.Bitmap.CompressFormat;

/**
 * 下载图片时另存的小图：保存位置、尺寸和压缩格式
 */
public class SmallImage {
	private String fileName;
	private String filePath;
	private int width;
	private int height;
	private CompressFormat cf;

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public CompressFormat getCf() {
		return cf;
	}
}
