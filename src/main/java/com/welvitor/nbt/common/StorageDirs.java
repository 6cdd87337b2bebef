package com.welvitor.nbt.common;

import java.io.File;

/**
 * 拍照图片的存放目录（与Config_Constant相同）
 */
public class StorageDirs {

	/** 大图 */
	public static final File photoDir = Config_Constant.PHOTO_DIR_BIG;

	/** 小图 */
	public static final File smallPhotoDir = Config_Constant.PHOTO_DIR_SMALL;
}
