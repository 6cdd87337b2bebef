/*
 * Downloads a new application package to the fixed name NBT.apk in Config.STORE_DIR through a
 * Requester task. The task's listener events are posted as codes 0 to 3 to a Handler. That handler
 * opens a dialog with a progress bar when the task starts, updates the bar during the download,
 * and dismisses the dialog on completion or failure. On completion it hands the file to the
 * package installer; on failure it shows an error. One shared instance is reused, and each call
 * replaces the stored context and task.
 */
package com.welvitor.nbt.adapter;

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
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowActivity;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

public class DownloadUpdatePackage {
	private Context context; //上下文
	private AlertDialog progressDialog; //进度条
	private ProgressBar progressBar; //下载的进度条
	/**
	 * Index 0 holds the current step and index 1 the total; the listener writes them before
	 * posting code 3.
	 */
	private Integer[] arrayOfInteger = new Integer[2];//用于更新进度条
	private RequestTask task; //请求
	private AppUpdatePopWindowActivity activity = null; //气泡窗体对象
	public static DownloadUpdatePackage instance = null;
	
	public static DownloadUpdatePackage getInstance() {
		if(instance == null) {
			instance = new DownloadUpdatePackage();
		}
		return instance;
	}
	
	/**
	 * 设置窗体
	 * @param activity
	 */
	public void setAppUpdateActivity(AppUpdatePopWindowActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 开始下载新版本软件包
	 */
	public void downloadAndInstallUpdatePackage(Context context, String url) {
        this.context = context;
        // The fixed name means each download writes to the same file with no temporary name.
        task = new RequestTask.RequestTaskBuilder(url).parameterForStoreFile("NBT.apk", 
				                                     Config.STORE_DIR).setTaskListener(taskListener).build();
		
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Bound to the Looper of the thread that creates the shared instance, which is where the
	 * dialog work below runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0://显示进度条
				// Each start inflates a fresh layout and dialog; progressBar is repointed at the
				// bar inside this new layout.
				View view = LayoutInflater.from(context).inflate(R.layout.progress_download, null);
				progressBar = (ProgressBar) view.findViewById(R.id.progressBar_download);
			    progressDialog = Window.downloadWindow(context, 
			    		                               context.getString(R.string.dialog_title),
			    		                               context.getString(R.string.download_software_package), 
			                                           view);
			    if(progressDialog != null) {
				  progressDialog.show();
			    }
				break;
			case 1://下载失败
				// Null-checked because a failure can arrive before any dialog was created.
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				
				Window.confirm_ex(context, 
						          context.getString(R.string.title2),
						          context.getString(R.string.download_fail),
						          context.getString(R.string.sure));
				break;
			case 2://下载完成并安装
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				
				Intent localIntent = new Intent("android.intent.action.VIEW");
				 // The URI is built from the same directory and fixed name the task stored to.
				 localIntent.setDataAndType(Uri.parse("file://" + Config.STORE_DIR + "//NBT.apk"), 
						                   "application/vnd.android.package-archive");
				context.startActivity(localIntent);
				break;
			// There is no null check here, so this code relies on the start message having set
			// progressBar first.
			case 3://更新进度
				//设置进度条最大值
				progressBar.setMax(arrayOfInteger[1]);
				//设置当前下载的大小
				progressBar.setProgress(arrayOfInteger[0]);
				break;
		    default:
		    	break;
			}
			super.handleMessage(msg);
		}
	};

	TaskListener taskListener = new TaskListener() {
		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onProgressUpdate(int step, int total) {
			// The same pair is overwritten on every update; the bar shows whichever values are
			// current when the message is handled.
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
	 * Clears the task's listener so later events are not posted; the download itself is not
	 * stopped here.
	 */
	public void removeListener() {
		if(task != null) {
			task.setTaskListener(null);
		}
	}
}
