/*
 * Gives the payment signing code an MD5 digest helper that passes the string straight to
 * MD5Util.encrypt.
 */
package com.welvitor.nbt.apps.bus.custom.bestpay;

import com.welvitor.nbt.apps.util.MD5Util;

/**
 * 翼支付签名工具
 */
public class CryptTool {

	/**
	 * 字符串（UTF-8）的MD5摘要，32位十六进制
	 */
	public static String md5Digest32(String src) throws Exception {
		return MD5Util.encrypt(src);
	}
}
