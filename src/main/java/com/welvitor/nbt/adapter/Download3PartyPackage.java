/*
 * Downloads a file from a URL into a ".tmp" name under Config.STORE_DIR through a Requester task.
 * The task's listener callbacks are turned into message codes 0 to 3 and handled by a Handler. On
 * completion the temp file is renamed to its final name and passed to the package installer with
 * an ACTION_VIEW intent. On failure the temp file is deleted, the caller's callback runs and an
 * error dialog appears. There is one shared instance, and each download call overwrites its
 * context, names, view and callback, so it tracks one download at a time.
 */
package com.welvitor.nbt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import java.io.File;

public class Download3PartyPackage {
	private Context context; //上下文
	/**
	 * Index 0 holds bytes done and index 1 the total; the listener writes them and handler case 3
	 * reads them.
	 */
	private Integer[] arrayOfInteger = new Integer[2];//用于更新进度条
	private String fileName = null; //要安装下载文件的名称
	private RequestTask task; //请求
	private View progressView = null; //进度条视图
	private File downloadFile = null; //下载中的临时文件
	private com.welvitor.nbt.common.Callback callBack = null; //回调
	private ProgressBar progressBar; //下载的进度条
	public static Download3PartyPackage instance = null;
	
	/**
	 * 初始化并获取Download3PartyPackage对象
	 */
	public static Download3PartyPackage getInstance() {
		// Created on the first call and returned to every later caller.
		if(instance == null) {
			instance = new Download3PartyPackage();
		}
		
		return instance;
	}
	
	/**
	 * 开始下载第三方软件包
	 */
	public void downloadAndInstallThirdPartyPackage(Context context, String url, String fileName, 
			                                        View progressView, com.welvitor.nbt.common.Callback callBack) {
        this.context = context;
	    this.fileName = fileName;
	    this.progressView = progressView;
	    this.callBack = callBack;
	    
		// For example, "tool.apk" downloads as "tool.apk.tmp" and is renamed back to "tool.apk"
		// when complete.
		final String fileName_tmp = fileName + ".tmp";
	    downloadFile = new File(Config.STORE_PATH + fileName_tmp);
        task = new RequestTask.RequestTaskBuilder(url).parameterForStoreFile(fileName_tmp, Config.STORE_DIR)
						                              .setTaskListener(taskListener).build();
		
		// If the task cannot be queued, the error is only printed; no callback runs and no dialog
		// appears.
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, which must
	 * have one; UI work then runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Looks up the bar inside the caller's view. If no view was given, progressBar keeps
			// its previous value.
			case 0://获取进度条
				if(progressView != null) {
					progressBar = (ProgressBar) progressView.findViewById(R.id.progressBar_download);
				}
				break;
			case 1://下载失败
				if(downloadFile.exists()) {
				    downloadFile.delete();
				}
				
				// The callback runs only on failure, with a null argument.
				if(callBack != null) {
					callBack.handle(null);
				}
				
				Window.confirm_ex(context, 
						          context.getString(R.string.title2),
						          context.getString(R.string.download_third_package_fail),
						          context.getString(R.string.sure));
				break;
			case 2://下载完成并安装
				if(downloadFile.exists()) {
					// The rename gives the file its final name so the install URI built next
					// points at it.
					downloadFile.renameTo(new File(Config.STORE_PATH + fileName));
				}
				Intent localIntent = new Intent(android.content.Intent.ACTION_VIEW);
				 localIntent.setDataAndType(Uri.parse("file://" + Config.STORE_DIR + "//" + fileName), 
						                   "application/vnd.android.package-archive");
				context.startActivity(localIntent);
				break;
			case 3://更新进度
				// The null check lets progress messages arrive when no bar was found.
				if(progressBar != null) {
					//设置进度条最大值
					progressBar.setMax(arrayOfInteger[1]);
					//设置当前下载的大小
					progressBar.setProgress(arrayOfInteger[0]);
				}
				break;
		    default:
		    	break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each callback only posts a message code; the image and response callbacks are empty.
	 */
	TaskListener taskListener = new TaskListener() {
		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onProgressUpdate(int step, int total) {
			// The values are stored before posting, so the handler shows the latest pair. For
			// example, step 512 and total 2048 set max 2048 and progress 512, a quarter full.
			arrayOfInteger[0] = step;
			arrayOfInteger[1] = total;
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		@Override
		public void onSmallImageCreated(String imagePath,
				                        String remoteAdd) {
		}

		@Override
		public void onFileDownloaded(String filePath, String fileType) {
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onResponse(String responseStr) {
		}

		@Override
		public void onTaskError(String str) {
			handler.sendEmptyMessage(1);
		}
	};
    
	/**
	 * 移除监听
	 */
	public void removeListener() {
		// Detaching stops later task events from reaching the handler; the task itself is not
		// cancelled here.
		if(task != null) {
			task.setTaskListener(null);
		}
	}
}
