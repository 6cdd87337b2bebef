/*
 * Downloads one image from a URL off the UI thread and swaps a loading spinner for the image view
 * when it arrives. onPreExecute shows the spinner and hides the image, doInBackground fetches and
 * decodes, and onPostExecute reveals either the bitmap or nothing.
 */
package com.welvitor.nbt.apps.trafficinfosubmit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoadImageTask extends AsyncTask<URL, Void, Bitmap> {
	private ImageView imageView;
	ProgressBar progressBar_imageLoading;

	public LoadImageTask(ImageView imageView, ProgressBar progressBar_imageLoading) {
		this.imageView = imageView;
		this.progressBar_imageLoading = progressBar_imageLoading;

	}

	protected void onPreExecute() {
		progressBar_imageLoading.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
	}

	protected void onPostExecute(Bitmap result) {

		// When loading fails, both views stay hidden, leaving no image and no error shown.
		if (result == null) {
			imageView.setVisibility(View.GONE);
			progressBar_imageLoading.setVisibility(View.GONE);// 先不显示

		} else {
			progressBar_imageLoading.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(result);

		}

	}

	/**
	 * Uses only the first URL. The result is null when opening or reading fails or when the data
	 * cannot be decoded as a bitmap.
	 */
	protected Bitmap doInBackground(URL... params) {

		Bitmap networkResponse = null;
		InputStream inputStream = null;

		try {
			inputStream = params[0].openStream();

			networkResponse = BitmapFactory.decodeStream(inputStream);

		} catch (IOException ex) {
			ex.printStackTrace();

		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
		return networkResponse;
	}

}
