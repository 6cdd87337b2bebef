/*
 * File helpers: one clears a directory's contents, the other strips a phone number down to digits
 * and plus signs.
 */
package com.welvitor.nbt.common;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除目录下的文件，recursive为true时连同子目录一起删除；目录不存在时什么也不做
	 */
	public static void deleteFiles(String path, boolean recursive) throws IOException {
		File dir = new File(path);
		// listFiles returns null for a missing path, a plain file or an I/O error, and each of
		// these returns quietly.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Without recursive, subdirectories and their contents are kept and only top-level
				// files are deleted.
				if (recursive) {
					// Children go first because File.delete fails on a non-empty directory. The
					// starting directory itself is never deleted.
					deleteFiles(file.getPath(), true);
					if (!file.delete()) {
						throw new IOException("cannot delete " + file);
					}
				}
			} else if (!file.delete()) {
				// Stops at the first failure, so files already deleted stay gone and the rest
				// remain.
				throw new IOException("cannot delete " + file);
			}
		}
	}

	/**
	 * 只保留电话号码中的数字和“+”
	 */
	public static String normalizeNumber(String number) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			// For example, "+86 (138) 0000-0000" gives "+8613800000000", and a plus sign is kept
			// wherever it appears.
			if ((c >= '0' && c <= '9') || c == '+') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
