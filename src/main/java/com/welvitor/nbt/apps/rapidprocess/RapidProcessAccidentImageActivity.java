/*
 * Takes an accident photo through the system camera and shows it. The button handler builds a
 * timestamped path under DCIM/Camera on external storage, creates the file and asks the camera app
 * to write into it. onActivityResult then decodes that same path into the ImageView. mPhotoPath is
 * saved in and restored from the instance state, so the path survives if this activity is
 * recreated while the camera is in front.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.ImageUtilities;
import com.welvitor.nbt.common.IRule;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 快处快赔报案 拍照
 */
public class RapidProcessAccidentImageActivity extends BaseActivity implements IRule{

	private Button takePhoto;
	private ImageView imageView;
	private File mPhotoFile;
	private String mPhotoPath;
	public static final int CAMERA_RESULT = 8888;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This restores the path before any pending camera result is delivered, so
		// onActivityResult decodes the right file after recreation.
		if (savedInstanceState != null) {
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
		}
		initDataSet();
		initContent();
		initView();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_take_photo);
	}
	@Override
	public void initView() {
		Button button = (Button) findViewById(R.id.rapid_process_takephoto_back);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessAccidentImageActivity.this.finish();
			}
		});
		
		imageView = (ImageView) findViewById(R.id.rapid_process_take_photo_iamge);
		takePhoto = (Button) findViewById(R.id.rapid_process_take_photo);
		takePhoto.setOnClickListener(new ButtonOnClickListener());
	}
	@Override
	public void initDataSet() {
	}
	
	@Override
	public void initEvent() {
		
	}

	@Override
	public void initHandler() {
		
	}

	/***********************************************************************************
	 * @description 时间戳文件名称
	/***********************************************************************************/
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal prefix followed by date and time fields down to seconds.
		// Two taps within the same second therefore produce the same name, and the camera writes
		// into the existing file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked here. A null bitmap leaves the previously shown image
		// unchanged.
		if( requestCode==CAMERA_RESULT){
			Bitmap bm = ImageUtilities.decodeBitmap(mPhotoPath,300,300);
    		if(null!=bm){
    			imageView.setImageBitmap(bm);
    		}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would lose the target path and have nothing to decode
		// when the camera returns.
		outState.putString("mPhotoPath", mPhotoPath);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private class ButtonOnClickListener implements OnClickListener{
		
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mPhotoPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"+ getPhotoFileName();
				mPhotoFile = new File(mPhotoPath);
				// mkdirs creates DCIM/Camera if it is missing. createNewFile pre-creates an empty
				// target that the camera then fills through EXTRA_OUTPUT.
				mPhotoFile.getParentFile().mkdirs();
				if (!mPhotoFile.exists()) {
					mPhotoFile.createNewFile();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));	
				RapidProcessAccidentImageActivity.this.startActivityForResult(intent, CAMERA_RESULT);
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(RapidProcessAccidentImageActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void initView(View v) {

	}
}
