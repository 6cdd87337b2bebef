/*
 * Posts a traffic report for the logged-in user, with or without an image. If the report has an
 * image, shareContent uploads it twice, once to the Original bucket and once to the Thumbnail
 * bucket. taskListener then waits until both server URLs are known and only then sends the report,
 * whose reply goes to taskListener2. Without an image the report is sent at once. Outcomes reach
 * the caller's ShareListener, and accredit checks login first, offering the sign-in screen
 * otherwise. The callbacks share the instance fields for content, listener and image URLs, so each
 * shareContent call resets them first.
 */
package com.welvitor.nbt.apps.sharemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.apps.shareutil.WeiboListener;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NbtShareModule implements ShareModuleOperate {


	/**
	 * Set to null by destoryInstance, so the next getInstance builds a fresh instance with default
	 * state.
	 */
	private static NbtShareModule mInstantce;

	private ShareContent shareContent;

	/**
	 * Static and replaced by every getInstance call. checkLogInState casts it to Activity, so the
	 * last caller must have passed an Activity before accredit.
	 */
	private static Context mContext;

	/**
	 * Toggled and read only through the public accessors. The share flow in this class never looks
	 * at this flag or isModuleChoosed.
	 */
	private boolean isReadyToShare= false;

	private boolean isModuleChoosed= false;

	/**
	 * Reset to false at the start of each share.
	 */
	public boolean isModuleShared = false;

	/**
	 * ImagePath1 and SmallImagePath1 get the server URLs of the large and thumbnail uploads. The
	 * report is sent only once both are non-empty.
	 */
	private String ImagePath1 = "";
	private String SmallImagePath1 = "";
	private String ImagePaht2 = "";
	private String ImagePath3 = "";
	private String SmallImagePATH2 = "";
	private String SmallImagePATH3 = "";

	private WeiboListener listener= null;
	private ShareListener slistener= null;

	//上传图片路径
	private static final String testUploadPicUrl="http://" + Config.SERVER + "/ubossInterface/UploadRoadServlet";
	/**
	 * The report upload posts to this URL. The single-file overload uses testUploadPicUrl, built
	 * from Config.SERVER, instead.
	 */
	private static final String uploadPicUrl=Config.UPLOAD_URL;
	/**
	 * Passed as the file directory for both report uploads. Only the file name is taken from
	 * uploadImagePath1.
	 */
	private static final File PHOTO_DIR2 = new File(Environment.getExternalStorageDirectory() + "/NBT/SmallCameraCache");


	private NbtShareModule() {
	}

	/**
	 * 单例
	 */
	public static synchronized NbtShareModule getInstance(Context ctx) {
		// Replaced on every call, even when the instance already exists.
		mContext = ctx;
		if(mInstantce == null) {
			mInstantce = new NbtShareModule();
		}
		return mInstantce;
	}

	/**
	 * 销毁单例
	 */
	public synchronized void destoryInstance() {
		// Clears only the static reference. Callers holding the old instance can still use it.
		if(mInstantce != null) {
			mInstantce = null;
		}
	}


	@Override
	public void checkContent(ShareContent shareContent) {

	}





	public boolean isModuleChoosed() {
		return isModuleChoosed;
	}

	public void setModuleChoosed(boolean isModuleChoosed) {
		this.isModuleChoosed = isModuleChoosed;
	}

	public boolean isReadyToShare() {
		return isReadyToShare;
	}

	public void setReadyToShare(boolean isReadyToShare) {
		this.isReadyToShare = isReadyToShare;
	}







	public void setChoosedToggle() {
		// Flips the flag. Two calls return it to its starting value.
		isModuleChoosed=!isModuleChoosed;
	}

	public void setReadyIconToggle() {
		isReadyToShare=!isReadyToShare;
	}

	/**
	 * 必有函数，必须实现，多微博模块共有
	 */
	@Override
	public  void logout(WeiboListener wl) {

	}

	@Override
	public void accredit(WeiboListener wl){
		// Kept for later use. onResult fires only when the user is already logged in; otherwise no
		// callback follows here.
		this.listener= wl;

		if(checkLogInState() && (this.listener != null)) {
			this.listener.onResult();
		}
	}

	private boolean checkLogInState() {
		// Throws ClassCastException if the last getInstance context was not an Activity.
		final Activity activity = (Activity)mContext;
		boolean state = true;
		if(!UserConfig.getInstance(activity).isLogged()) {
			// Returns false at once without waiting for the dialog. Confirming opens
			// SignInActivity, and cancelling does nothing.
			Window.confirm(activity, activity.getString(R.string.title9), activity.getString(R.string.coach_ticket_str123), new Callback() {

				@Override
				public void handle(Object obj) {
					// 登录
					Intent intent_login = new Intent(activity, SignInActivity.class);
					activity.startActivity(intent_login);

				}

				@Override
				public void error(Object obj) {}
			}, new Callback() {

				@Override
				public void handle(Object obj) {}

				@Override
				public void error(Object obj) {}
			}, activity.getString(R.string.sure), activity.getString(R.string.cancel));
			state = false;
		} else {
			//已登陆过，不做任何处理
		}
		return state;
	}

	@Override
	public void shareContent(final ShareContent shareContent, ShareListener wl) {

		// Clears the previous share's URLs so the both-set check in taskListener counts only
		// replies from this share.
		ImagePath1 ="";
		SmallImagePath1 = "";
		this.shareContent = shareContent;
		//在这里 长传图片给后台
		this.slistener =wl;
		isModuleShared = false;
		// An empty path, the ShareContent default, selects the text-only report.
		if(!"".equals(shareContent.getUploadImagePath1())) {    // 有图片的情况
      /** 先得到 大文件的路径 不压缩的*/
			String selectedImagePath = shareContent.getUploadImagePath1();
			// Takes the text after the last "/". For example, "/sdcard/a/b.jpg" gives "b.jpg". The
			// directory part is dropped in favour of PHOTO_DIR2.
			String FileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/")+1, selectedImagePath.length());
			// The same file goes to two buckets. The bucket name echoed in each reply tells
			// taskListener which URL to fill.
			RequestTask task = new RequestTask.RequestTaskBuilder(uploadPicUrl).parameterForUpLoadFile("Original",FileName,PHOTO_DIR2.getAbsolutePath()).build();
			RequestTask task1 = new RequestTask.RequestTaskBuilder(uploadPicUrl).parameterForUpLoadFile("Thumbnail",FileName,PHOTO_DIR2.getAbsolutePath()).build();
			try {
				Requester.getRequester().addTask(task);
				Requester.getRequester().addTask(task1);
			} catch (AddTaskException e) {
				e.printStackTrace();
			}
			task.setTaskListener(taskListener); // taskListener是访问网络返回的监听类
			task1.setTaskListener(taskListener);
		} else {         // 无图片的情况
			// The report is sent with empty image fields, and taskListener2 delivers the outcome.
			RequestTask task2 = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceAddTrafficDetailInfoCommand(
					UserConfig.getInstance(mContext).getUserID(), shareContent.getMSG(),
					shareContent.getProvince(), shareContent.getCity(), shareContent.getCounty(),
					shareContent.getRoadName(), shareContent.getLatitude(), shareContent.getLongtitude(),
					shareContent.getExceptTime(), "", "", "",
					"", "", "")).build();
			try {
				Requester.getRequester().addTask(task2);
			} catch (AddTaskException e) {
				e.printStackTrace();
			}
			task2.setTaskListener(taskListener2);
		}


	}

	/**
	 * Uploads one file to the roadamr bucket and sends no report. For example, "/sdcard/NBT/x.jpg"
	 * splits into "/sdcard/NBT" and "x.jpg". fileName must contain "/", or substring(0, -1)
	 * throws.
	 */
	public void shareContent(final String  fileName,  ShareListener wl) {


		this.slistener =wl;
		isModuleShared = false;
		String FilePath = fileName.substring(0, fileName.lastIndexOf("/"));
		String FileName = fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());

		RequestTask task = new RequestTask.RequestTaskBuilder(testUploadPicUrl).parameterForUpLoadFile("roadamr",FileName,FilePath).build();
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
		task.setTaskListener(taskListener); // taskListener是访问网络返回的监听类

	}

	/**
	 * Handles upload replies for both shareContent overloads.
	 */
	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {

		}

		@Override
		public void onProgressUpdate(int uploadSize, int allSize) {

		}

		@Override
		public void onTaskError(String error) {
			// Each failed upload calls onError once, and the other upload may still reply
			// afterwards.
			if(NbtShareModule.this.slistener != null) {
				NbtShareModule.this.slistener.onError();
			}
		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {

		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {

		}

		@Override
		public void onFileDownloaded(String fileName, String thirdPartFtpPath) {

		}

		@Override
		public void onResponse(String jsonBody) {

			try
			{

				// Each URL is built as base + bucket + separator + NEW_NAME. For example, bucket
				// "Thumbnail" and name "x.jpg" give the base followed by "Thumbnail/x.jpg".
				String  ServerImageURL = Config.VIWIMG_SERVLET_URL;
				JSONObject jsonObj = new JSONObject(jsonBody);
				// Any RETURN_STR other than "success" calls onError and stops. A missing key
				// throws JSONException, which is handled below.
				if("success".equals(jsonObj.getString("RETURN_STR")))
				{
					String str = jsonObj.getString("BUCKET_NAME_STR");
					if("Thumbnail".equals(str))
					{
						// The bucket name picks which path is filled; a roadamr upload (the
						// single-file overload) ends with onSuccess and no report, and any other
						// bucket is stored as the large image.
						SmallImagePath1 = ServerImageURL+str+File.separator+jsonObj.getString("NEW_NAME");
					}else if("roadamr".equals(str)){
						ImagePath1 = ServerImageURL+str+File.separator+jsonObj.getString("NEW_NAME");
						if(NbtShareModule.this.slistener != null) {
							NbtShareModule.this.slistener.onSuccess();
						}
						return;
					}else{
						ImagePath1 = ServerImageURL+str+File.separator+jsonObj.getString("NEW_NAME");
					}
				}else{
					if(NbtShareModule.this.slistener != null) {
						NbtShareModule.this.slistener.onError();
					}
					return;
				}
				// Returns until both paths are set; the second upload response then sends the
				// report, and a failed upload means no report and an onError call.
				if("".equals(SmallImagePath1)|| "".equals(ImagePath1))  return;// 未上传成功  不一起管他
				// 组装网络链接请求，提交给服务器
				RequestTask task2 = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceAddTrafficDetailInfoCommand(
						UserConfig.getInstance(mContext).getUserID(), shareContent.getMSG(),
						shareContent.getProvince(), shareContent.getCity(), shareContent.getCounty(),
						shareContent.getRoadName(), shareContent.getLatitude(), shareContent.getLongtitude(),
						shareContent.getExceptTime(), ImagePath1, "", "",
						SmallImagePath1, "", "")).build();
				// The same report command as the text-only case, now carrying the large and
				// thumbnail URLs.
				try {
					Requester.getRequester().addTask(task2);
				} catch (AddTaskException e) {
					e.printStackTrace();
				}
				task2.setTaskListener(taskListener2);
			}catch (JSONException e) {
				if(NbtShareModule.this.slistener != null) {
					NbtShareModule.this.slistener.onError();
				}
			}

		}

		@Override
		public void onSmallImageCreated(String SmallfileNamefileName, String SmallthirdPartFtpPath) {

		}};


		/**
		 * Handles the reply to the report request.
		 */
		TaskListener taskListener2 = new TaskListener() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onProgressUpdate(int uploadSize, int allSize) {

			}

			@Override
			public void onTaskError(String error) {
				// A failed report request calls onError.
				if(NbtShareModule.this.slistener != null) {
					NbtShareModule.this.slistener.onError();
				}
			}

			@Override
			public void onBitmapDownloaded(Bitmap bitmap) {

			}

			@Override
			public void onSmallBitmapDownload(Bitmap bitmap) {

			}

			@Override
			public void onFileDownloaded(String fileName, String thirdPartFtpPath) {

			}

			@Override
			public void onResponse(String jsonBody) {

				try {
					JSONObject jsonObj = new JSONObject(jsonBody);
					// isNull is true when the key is absent or JSON null. onSuccess fires only
					// then, and a reply carrying a bucket name gets no callback.
					if(jsonObj.isNull("BUCKET_NAME_STR"))  // 为了区分是大图还是 缩略图 上传
					{
						if(NbtShareModule.this.slistener != null) {
							NbtShareModule.this.slistener.onSuccess();
						}

					}

				} catch (JSONException e) {
					// An unparseable reply calls onError.
					if(NbtShareModule.this.slistener != null) {
						NbtShareModule.this.slistener.onError();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onSmallImageCreated(String SmallfileNamefileName, String SmallthirdPartFtpPath) {


			}};








}
