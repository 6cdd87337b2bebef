/*
 * Callbacks for a RequestTask's progress and results, invoked on the thread running the task or on
 * the thread building the small image.
 */
package com.welvitor.nbt.common.http;

import android.graphics.Bitmap;

public interface TaskListener {

	public void onTaskStart();

	// 获取返回的数据;
	public void onResponse(String response);

	// 将获得的bitmap在此返回;
	public void onBitmapDownloaded(Bitmap bitmap);

	// 将获得的bitmap在此返回;
	public void onSmallBitmapDownload(Bitmap bitmap);

	public void onSmallImageCreated(String fileName, String filePath);
	
	public void onFileDownloaded(String fileName, String filePath);

	public void onTaskError(String msg);

	/**
	 * total is -1 when the response gives no content length.
	 */
	public void onProgressUpdate(int position, int total);

}
