/*
 * Implements the TaskListener callbacks with empty bodies, so a subclass can override only the
 * events it needs, such as onResponse or onTaskError, and ignore the rest.
 */
package com.welvitor.nbt.apps.util;

import android.graphics.Bitmap;

import com.welvitor.nbt.common.http.TaskListener;

public class WrapTaskListener implements TaskListener{

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onProgressUpdate(int progress, int contentLength) {

    }

    @Override
    public void onBitmapDownloaded(Bitmap bitmap) {

    }

    @Override
    public void onSmallBitmapDownload(Bitmap small) {

    }

    @Override
    public void onSmallImageCreated(String fileName, String filePath) {

    }

    @Override
    public void onFileDownloaded(String fileName,String filePath) {

    }

    @Override
    public void onResponse(String resp) {

    }

    @Override
    public void onTaskError(String result) {

    }
}
