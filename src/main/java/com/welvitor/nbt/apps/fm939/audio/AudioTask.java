/*
 * Saves an audio URL as a file in nativePath, named after the last path segment of the URL. start
 * calls back at once on the calling thread if that file already exists; otherwise a new thread
 * downloads it and posts the callback to the main looper. A download is written to a file with tmp
 * appended and renamed into place only after a full copy, so the exists check never sees a
 * half-written file from this class. A failed download calls nothing.
 */
package com.welvitor.nbt.apps.fm939.audio;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一段语音下载到本地目录（已下载过的直接使用），完成后通知监听者
 */
public class AudioTask {

	private final String nativePath;
	private final String audioUrl;
	private final String time;
	private final Button button;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param nativePath 本地保存目录
	 * @param audioUrl 语音地址，文件名取地址的最后一段
	 * @param time 语音时长
	 * @param button 播放按钮
	 */
	public AudioTask(String nativePath, String audioUrl, String time, Button button) {
		this.nativePath = nativePath;
		this.audioUrl = audioUrl;
		this.time = time;
		this.button = button;
	}

	public void start(final AudioTaskListener listener) {
		// For example, .../a/b/voice.amr becomes nativePath/voice.amr; a URL with no slash uses
		// the whole string as the file name.
		final File file = new File(nativePath, audioUrl.substring(audioUrl.lastIndexOf("/") + 1));
		if (file.exists()) {
			listener.onAudioReady(button, file.getPath(), time);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (download(file)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAudioReady(button, file.getPath(), time);
						}
					});
				}
			}
		}.start();
	}

	private boolean download(File file) {
		// Continuing the example, the data first goes to nativePath/voice.amrtmp.
		File tmp = new File(file.getPath() + "tmp");
		HttpURLConnection connection = null;
		try {
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(audioUrl).openConnection();
			// A non-200 answer fails before any temp file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// If the rename fails this returns false, and no callback is made.
			return tmp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partial copy left by a failed read or write.
			tmp.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
