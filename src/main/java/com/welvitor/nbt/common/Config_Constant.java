/*
 * Shared constants: two message codes that ask for a progress dialog to be shown or dismissed, and
 * the external storage folders for full-size and reduced camera images, resolved once when the
 * class loads.
 */
package com.welvitor.nbt.common;

import android.os.Environment;

import java.io.File;

public class Config_Constant {
	
	/**
	 * 显示ProgressDialog
	 */
	public final static int PROGRESSDIALOG_SHOW = 9900;
	
	/**
	 * 取消ProgressDialog
	 */
	public final static int PROGRESSDIALOG_DISMISS = 9901;
	
	/**
	 * 拍照存放大图的地址
	 */
	public final static File PHOTO_DIR_BIG = new File(Environment.getExternalStorageDirectory() + "/NBT/CameraCache");
	
	/**
	 * 拍照存放小图的地址
	 */
	public final static File PHOTO_DIR_SMALL = new File(Environment.getExternalStorageDirectory() + "/NBT/SmallCameraCache");
	
}
