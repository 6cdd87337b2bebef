/*
 * Deletes a single file by path; directories and missing paths are left alone because isFile is
 * false for both.
 */
package com.welvitor.nbt.apps.trafficreport;

import java.io.File;

/**
 * 路况上报的文件工具
 */
public class FileUtils {

	/**
	 * 删除一个文件（不存在时什么也不做）
	 */
	public static void delFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
