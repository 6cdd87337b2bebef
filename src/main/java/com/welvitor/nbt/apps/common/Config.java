/*
 * Holds app-wide constants. Every server URL is built from SERVER, which is read once, when the
 * class loads, from the nbt.server system property, so the property must be set before Config is
 * first used. Storage paths hang off the external storage directory, and the Handler message codes
 * form one consecutive block. The DES key is the only changeable state: setDESkey stores it and
 * getDESKey reads it.
 */
package com.welvitor.nbt.apps.common;

import android.os.Environment;

import com.welvitor.nbt.common.Config_Constant;

import java.io.File;

/**
 * 全局配置：服务器地址、DES密钥、Handler消息码、存储目录等。
 * 服务器地址只取自一个设置：系统属性 nbt.server (host:port)，默认 127.0.0.1:28090。
 */
public class Config {

	/** 服务器 host:port */
	public static final String SERVER = System.getProperty("nbt.server", "127.0.0.1:28090");

	/** 服务器接口 */
	public static final String OFFICIALLY_MOBILE_REMOTE_SERVICE_URL = "http://" + SERVER
			+ "/ubossInterface/mcallremoteservice.do";

	/** 服务器接口V2（以"/"结尾） */
	public static final String OFFICIALLY_MOBILE_REMOTE_SERVICE_URL_V2 = "http://" + SERVER + "/nbtweb/";

	/** 图片服务 */
	private static final String IMG_SERVICE_URL = "http://" + SERVER + "/ubossInterface/";

	/** 广告图片地址（后接ADVERT_ID） */
	public static final String OFFICIALLY_AD_IMG_URL = IMG_SERVICE_URL + "ViwAdImgServlet/";

	/** 定制公交线路图片地址（后接线路ID） */
	public static final String OFFICIALLY_BUS_LINE_IMG_URL = IMG_SERVICE_URL + "ViwBusLineImgServlet/";

	/** 查看图片（后接图片路径） */
	public static final String VIWIMG_SERVLET_URL = IMG_SERVICE_URL + "ViwImgMongoServlet/bucket/";

	/** 上传图片 */
	public static final String UPLOAD_URL = IMG_SERVICE_URL + "UploadMongoServlet";

	/** 微信服务页面（不以"/"结尾） */
	public static final String WEIXIN_SERVICE_URL = "http://" + SERVER;

	/** 下载目录 */
	public static final String STORE_DIR = Environment.getExternalStorageDirectory() + "/NBT/download";

	/** 下载目录（以"/"结尾） */
	public static final String STORE_PATH = STORE_DIR + "/";

	/** 图片保存目录 */
	public static final String STORE_PIC = Environment.getExternalStorageDirectory() + "/NBT/pic/";

	/** 拍照存放大图的地址 */
	public static final File PHOTO_DIR_BIG = Config_Constant.PHOTO_DIR_BIG;

	/** 路况发布最多图片数 */
	public static final Integer MAX_IMGS_COUNT = 4;

	/** 银联支付模式："00"正式环境，"01"测试环境 */
	public static final String PAY_MODE = "01";

	/** 常用地址类型：家 */
	public static final String TYRE_MY_HOME = "home";

	/** 常用地址类型：公司 */
	public static final String TYRE_MY_COMPANY = "company";

	/** Handler消息码 */
	public static final Integer ERROR = 0x1000;
	/**
	 * Codes run one after another from ERROR (0x1000) to DRIVING_SEARCH (0x1005), so a new code
	 * added after 0x1005 keeps every what value distinct.
	 */
	public static final Integer LOCATION_GEOPOINT = 0x1001;
	public static final Integer REVERSE_GEOCODE = 0x1002;
	public static final Integer POI_SEARCH = 0x1003;
	public static final Integer BUS_STOP_SEARCH = 0x1004;
	public static final Integer DRIVING_SEARCH = 0x1005;

	/** DES密钥，由服务器下发 */
	private static String desKey = null;

	/**
	 * Returns null until setDESkey has been called, so anything that encrypts has to wait until
	 * the key is stored.
	 */
	public static String getDESKey() {
		return desKey;
	}

	/**
	 * Replaces the key for all later getDESKey callers, and passing null puts it back into the
	 * unset state.
	 */
	public static void setDESkey(String key) {
		desKey = key;
	}
}
