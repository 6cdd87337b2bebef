/*
 * Callback for a loaded image: it receives the PhotoView, a ProgressBar and the Bitmap, plus any
 * extra arguments as varargs.
 */
package com.welvitor.nbt.apps.roadreport;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoView;

public interface PhotoViewCallback {

	public void imageLoad(PhotoView imageView, final ProgressBar progressBar,Bitmap bitmap, Object... params);
	
}
