/*
 * Runs HttpTask objects in two ways. addTask turns a task into a RequestTask for the Requester
 * pool, which posts form params or uploads a file when a file name is set. submit sends the task's
 * URL through HttpUtil.getMsg. In both paths the task's callback is read only when a result
 * arrives, and the result is dropped if the callback is null. Results from addTask reach the main
 * thread through CallbackListener.
 */
package com.welvitor.nbt.common.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;

/**
 * 执行HttpTask：在后台线程发送，结果在主线程交给任务当时的callback（没有callback时丢弃）
 */
public class RequestManager {

	private static RequestManager instance;

	/**
	 * Bound to the main looper, so listener results posted through it run on the UI thread
	 * whichever Requester thread produced them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Lazily created singleton; synchronized so two threads cannot each create an instance.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 表单参数POST到任务的url；任务带有文件时上传该文件。由RequestTask在Requester线程池中完成
	 */
	public void addTask(HttpTask task) throws RequestException {
		RequestTask.RequestTaskBuilder builder = new RequestTask.RequestTaskBuilder(task.getUrl());
		// A file name selects upload, and the task's params are then not sent.
		if (task.getFileName() != null) {
			builder.parameterForUpLoadFile(task.getBucketName(), task.getFileName(), task.getFilePath());
		} else {
			builder.httpRequest(task.getParams());
		}
		builder.setTaskListener(new CallbackListener(task));
		try {
			Requester.getRequester().addTask(builder.build());
		} catch (AddTaskException e) {
			throw new RequestException(e.getMessage());
		}
	}

	/**
	 * GET任务的url（参数已在url中），由HttpUtil完成
	 */
	public void submit(final HttpTask task) throws RequestException {
		HttpUtil.getMsg(task.getUrl(), null, new Callback() {
			@Override
			public void handle(Object obj) {
				HttpCallback callback = task.getCallback();
				if (callback != null) {
					callback.onResponse((String) obj);
				}
			}

			@Override
			public void error(Object obj) {
				HttpCallback callback = task.getCallback();
				if (callback != null) {
					// String.valueOf turns a null error object into the text "null" rather than
					// throwing.
					callback.onError(String.valueOf(obj));
				}
			}
		});
	}

	/**
	 * 把RequestTask的结果转到主线程交给HttpTask的callback
	 */
	private class CallbackListener implements TaskListener {
		private HttpTask task;

		CallbackListener(HttpTask task) {
			this.task = task;
		}

		@Override
		public void onResponse(final String response) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					HttpCallback callback = task.getCallback();
					if (callback != null) {
						callback.onResponse(response);
					}
				}
			});
		}

		@Override
		public void onTaskError(final String msg) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					HttpCallback callback = task.getCallback();
					if (callback != null) {
						callback.onError(msg);
					}
				}
			});
		}

		/**
		 * Only response and error events are forwarded; the start, bitmap, file and progress
		 * events are ignored.
		 */
		@Override
		public void onTaskStart() {
		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		@Override
		public void onSmallImageCreated(String fileName, String filePath) {
		}

		@Override
		public void onFileDownloaded(String fileName, String filePath) {
		}

		@Override
		public void onProgressUpdate(int position, int total) {
		}
	}
}
