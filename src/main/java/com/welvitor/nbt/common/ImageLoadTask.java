/*
 * An AsyncTask that fetches one image URL on a worker thread and decodes it downsampled. It puts
 * the bitmap into the given LruCache under that URL, then sets it on the ImageView on the main
 * thread. getCachedBitmap lets a caller look the URL up before starting the task.
 */
package com.welvitor.nbt.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片，放入缓存并显示到ImageView
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private LruCache<String, Bitmap> cache;
	/** 解码时的采样倍数 */
	private int sampleSize;

	public ImageLoadTask(ImageView imageView, LruCache<String, Bitmap> cache, int sampleSize) {
		this.imageView = imageView;
		this.cache = cache;
		this.sampleSize = sampleSize;
	}

	/** 缓存中的图片，没有时返回null */
	public Bitmap getCachedBitmap(String url) {
		return cache.get(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument is used, so execute must receive at least one URL.
		String url = params[0];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read limits of 20 seconds each; going past either one ends in the catch
			// and returns null.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For example, 2 decodes at half width and half height, a quarter of the pixels.
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap != null) {
				// Only successful decodes are cached, so a URL that failed is fetched again next
				// time.
				cache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			// Any failure, including an HTTP error status where getInputStream throws, returns
			// null and leaves the view unchanged.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on both the success and the failure path.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result keeps whatever the view already shows.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
