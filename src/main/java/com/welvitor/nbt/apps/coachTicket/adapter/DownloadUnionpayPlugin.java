/*
 * Downloads a payment plugin APK to external storage and opens the system package installer for
 * it, reusing an already saved copy when one exists. downloadAndInstallUnionpayPlugin checks for
 * that copy, then checks storage, then queues a RequestTask. The task's listener forwards each
 * download event as a numbered message to the Handler, which shows a progress dialog, updates the
 * bar, reports failure, or renames the finished file and launches the installer. The context
 * stored by downloadAndInstallUnionpayPlugin and the progressValues array are the state shared
 * between the listener and the handler.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.SDInfo;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import java.io.File;

public class DownloadUnionpayPlugin {

	/**
	 * Lazily created by getInstance, though the public constructor still allows separate
	 * instances.
	 */
	public static DownloadUnionpayPlugin instance = null;

	private Handler handler;
	private ProgressBar progressBar;
	private AlertDialog progressDialog;
	/**
	 * Index 0 holds the amount received so far and index 1 the total content length, written by
	 * onProgressUpdate and read when message 3 is handled.
	 */
	private Integer[] progressValues = new Integer[2];
	private Context context;
	private RequestTask task;
	/**
	 * The download is saved under this name and renamed to the APK name only after it completes,
	 * so a partial file never passes the APK existence check.
	 */
	private final String tempFile = "Pay.tmp";

	public static DownloadUnionpayPlugin getInstance() {
		if (instance == null) {
			instance = new DownloadUnionpayPlugin();
		}
		return instance;
	}

	public DownloadUnionpayPlugin() {
		// Listener callbacks post codes here instead of touching views: 0 start, 1 error, 2
		// finished, 3 progress.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 启动线程

					// This layout supplies the progress bar that later progress messages update.
					View view = LayoutInflater.from(context).inflate(R.layout.progress_download, null);
					progressBar = (ProgressBar) view.findViewById(R.id.progressBar_download);

					progressDialog = Window.downloadWindow(context, context.getString(R.string.dialog_title),context.getString(R.string.coach_ticket_str124), view);
					if (progressDialog != null) {
						progressDialog.show();
					}
					break;
				case 1:// 线程异常
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Window.confirm_ex(context, context.getString(R.string.title2),context.getString(R.string.coach_ticket_str125), context.getString(R.string.sure));
					break;
				case 2:// 下载完毕
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				
					// The temp file is renamed only if it exists, and the installer is launched
					// with the APK path either way.
					File download = new File(Config.STORE_DIR + "//" + tempFile);
					if (download.exists()) {
						download.renameTo(new File(Config.STORE_DIR + "//" + "UPPayPluginEx.apk"));
					}
					Intent localIntent = new Intent(Intent.ACTION_VIEW);
					localIntent.setDataAndType(Uri.parse("file://" + Config.STORE_DIR + "//" + "UPPayPluginEx.apk"),"application/vnd.android.package-archive");
					context.startActivity(localIntent);
					break;
				case 3:// 更新进度条
					// The maximum is reset on every update from the content length, so progress
					// 512 of 2048 fills a quarter of the bar.
					progressBar.setMax(progressValues[1]);
					progressBar.setProgress(progressValues[0]);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Stores the context that every later handler message uses. It then either opens the saved APK
	 * at once, reports missing or insufficient storage, or queues the download. An
	 * AddTaskException is only printed, so the user sees nothing in that case.
	 */
	public void downloadAndInstallUnionpayPlugin(Context context) {
		this.context = context;
		
		if (new File(Config.STORE_DIR + "//" + "UPPayPluginEx.apk").exists()) {
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setDataAndType(Uri.parse("file://" + Config.STORE_DIR + "//" + "UPPayPluginEx.apk"), "application/vnd.android.package-archive");
			context.startActivity(localIntent);
		} else {

			if (!SDInfo.hasSDCard()) {
				Window.confirm_ex(context, context.getString(R.string.title2), context.getString(R.string.coach_ticket_str132), context.getString(R.string.sure));
			} else {
				if (!SDInfo.hasEnoughAvailableSize()) {
					Window.confirm_ex(context, context.getString(R.string.title2), context.getString(R.string.coach_ticket_str133), context.getString(R.string.sure));
				} else {
					task = new RequestTask.RequestTaskBuilder("https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin").parameterForStoreFile(tempFile, Config.STORE_DIR).setTaskListener(taskListener).build();
					try {
						Requester.getRequester().addTask(task);
					} catch (AddTaskException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Clearing the listener means later download events post no messages, but the request itself
	 * is not cancelled here.
	 */
	public void removeListener() {
		if (task != null) {
			task.setTaskListener(null);
		}
	}
	
	/**
	 * Only the start, progress, completion and error callbacks do anything; the image and response
	 * callbacks are empty.
	 */
	TaskListener taskListener = new TaskListener() {
		
		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(0);
		}
		
		@Override
		public void onSmallImageCreated(String imageName, String imagePath) {
		}
		
		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}
		
		@Override
		public void onResponse(String data) {
		}
		
		@Override
		public void onProgressUpdate(int progress, int contentLength) {
			// Both values are stored before message 3 is sent, so the handler reads a matching
			// pair.
			progressValues[0] = progress;
			progressValues[1] = contentLength;
			handler.sendEmptyMessage(3);
		}
		
		@Override
		public void onFileDownloaded(String fileName, String filePath) {
			handler.sendEmptyMessage(2);
		}
		
		@Override
		public void onBitmapDownloaded(Bitmap downloadBitmap) {
		}
		
		@Override
		public void onTaskError(String errMsg) {
			handler.sendEmptyMessage(1);
		}
	};
}
