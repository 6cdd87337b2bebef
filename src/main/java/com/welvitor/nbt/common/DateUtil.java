/*
 * Parses a date string using a pattern supplied on each call.
 */
package com.welvitor.nbt.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式把字符串转为日期，格式不符时返回null
	 */
	public static Date StringToDate(String dateStr, String format) {
		try {
			// A new SimpleDateFormat is made per call, so no formatter is shared. parse ignores
			// trailing text after a match and uses the default locale and time zone.
			return new SimpleDateFormat(format).parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}
}
