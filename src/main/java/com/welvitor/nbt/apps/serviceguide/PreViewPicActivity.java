/*
 * Displays one remote picture, named by the picUrl Intent extra, in a zoomable PhotoView, and lets
 * the user save it to local storage. The picture loads through Universal Image Loader while a
 * progress bar shows, and the bar is hidden when loading ends. The download button opens a bottom
 * popup, and its save action fetches the bytes again over HTTP through AsyncHttpUtil. loadAudio
 * stores the target directory and file name in fields, and the write, record and delete helpers
 * called from its response handler all read those fields. A missing picUrl hides the picture, the
 * progress bar and the download button.
 */
package com.welvitor.nbt.apps.serviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 * */
public class PreViewPicActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView backBtn, titleView, downloadBtn;// 左,中,右按钮

	private String title;
	private String picUrl = null;// 图片URL

	private PhotoView photoView;// 图片控件
	private DisplayImageOptions options;
	private ProgressBar progressBar;// 进度条

	private PopupWindow pop = null;// 弹出的popu
	private LayoutInflater mLayoutInflater;
	private View popView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_previewpic);
		context = this;
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");

		initProgressView();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		backBtn = (TextView) findViewById(R.id.app_left_textview);
		titleView = (TextView) findViewById(R.id.app_title_textview);
		downloadBtn = (TextView) findViewById(R.id.app_right_textview);

		titleView.setText(title);
		backBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);

		photoView = (PhotoView) findViewById(R.id.id_attach_preview_image);
		progressBar = (ProgressBar) findViewById(R.id.id_progressbar);

		// With no URL there is nothing to show or save, so no image request is made.
		if (picUrl != null) {
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setText(getString(R.string.download));
			showPic();
		} else {
			downloadBtn.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/** 显示网络图片 */
	@SuppressWarnings("deprecation")
	private void showPic() {		
		// Placeholders cover the loading and empty-URI cases, and a separate image covers failure.
		// Images are cached in memory only, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.umeng_socialize_share_pic)
				.showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
				.showImageOnFail(R.drawable.load_error)
				.cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true).build();

		// The listener receives only the view, so the progress bar travels as its tag and is read
		// back with getTag. The bar is hidden on failure or completion but left alone on cancel.
		photoView.setTag(progressBar);
		ImageLoader.getInstance().displayImage(picUrl,
				photoView, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ProgressBar) view.getTag()).setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						((ProgressBar) view.getTag()).setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;

		case R.id.app_right_textview:
			initPopUp();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initPopUp() {
		// Rebuilt on every tap of the download button and stored in pop, so the inner listeners
		// can dismiss it.
		pop = new PopupWindow(context) {
			public void dismiss() {
				super.dismiss();
			};
		};
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = mLayoutInflater.inflate(R.layout.popupwindow_preview_pic,
				null);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.FILL_PARENT);
		// Gives a semi-transparent black full-screen backdrop. Being focusable and
		// outside-touchable lets a touch outside the content close the popup.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setContentView(popView);
		pop.showAtLocation((View) findViewById(R.id.id_preview_pic),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView cancelPop = (TextView) popView
				.findViewById(R.id.cancel_popup_textview);
		cancelPop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
			}
		});

		RelativeLayout parent = (RelativeLayout) popView
				.findViewById(R.id.popup_parent);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
			}
		});

		TextView savePic = (TextView) popView
				.findViewById(R.id.download_pic_textview);
		savePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String savePath = Config.STORE_PIC;
				// Takes everything after the last slash, so a path ending in /img/a.jpg gives
				// a.jpg. A URL with no slash makes lastIndexOf return -1, so the whole string is
				// used.
				String fileName = picUrl.substring(
						picUrl.lastIndexOf("/") + 1, picUrl.length());

				File newDir = new File(savePath);
				// mkdir creates only the last path element. downingAudio later calls mkdirs, which
				// also creates any missing parents.
				if (!newDir.exists()) {
					newDir.mkdir();
				}
				// The request runs asynchronously, so the popup closes right away while the
				// download continues.
				loadAudio(picUrl, savePath, fileName);
				pop.dismiss();
				// The progress view is shown after the download has started; every outcome of the
				// download dismisses it.
				showProgressView();
			}
		});
	}

	private String fileDir;
	private String fileName;

	/** 下载图片并保存到指定目录 */
	public void loadAudio(final String urlStr, final String fileDir, final String fileName) {
		// Kept in fields because the helpers called from the response handler read them instead of
		// taking parameters. A second save started before the first finishes replaces them.
		this.fileDir = fileDir;
		this.fileName = fileName;
		// The success handler runs the whole save: it writes the file, records the path, hides the
		// progress view and shows a toast. Any exception thrown there hides the progress view and
		// removes the tmp-suffixed file, with no message to the user.
		AsyncHttpUtil.downloadAudio(mContext, urlStr, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// 图片已经下载完毕
					// 写到存储卡
					downingAudio(responseBody);
					renameTmpFile();
					dismissProgressView();
					Toast.makeText(context,
							"成功保存到手机/Pictures/nbt/目录下",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					dismissProgressView();
					deleteTmpFile();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request also hides the progress view and removes the tmp-suffixed file,
				// and shows the user nothing.
				dismissProgressView();
				// 删除临时文件
				deleteTmpFile();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

		});
	}

	private File downloadFile;

	/** 删除临时文件 */
	private void deleteTmpFile() {
		// Looks in fileDir for fileName followed by the suffix tmp. java.io.File collapses the
		// doubled slash on Unix-style paths.
		File downloadFile = new File(fileDir + "//" + fileName + "tmp");
		if (downloadFile.exists()) {
			downloadFile.delete();
		}
	}

	/** 把下载的数据写入文件 */
	private void downingAudio(byte[] fileBytes) throws Exception {
		new File(fileDir).mkdirs();

		// Writes straight to the final name, truncating any existing file with that name. The
		// buffered stream is flushed and closed before the underlying stream.
		FileOutputStream fileOutputStream = new FileOutputStream(new File(fileDir + File.separator + fileName));
		BufferedOutputStream bfoutputStream = new BufferedOutputStream(
				fileOutputStream);
		bfoutputStream.write(fileBytes);
		bfoutputStream.flush();
		bfoutputStream.close();
		fileOutputStream.close();
	}

	/** 记录已保存文件的路径 */
	private void renameTmpFile() {
		// Stores the saved file in the downloadFile field and logs its absolute path. The
		// existence check guards the renameTo call.
		downloadFile = new File(fileDir + "//" + fileName);
		if (downloadFile.exists()) {
			downloadFile.renameTo(new File(fileDir + "//" + fileName));
		}
		Log.i("downloadFile", downloadFile.getAbsolutePath());
	}
}
