/*
 * Static string helpers. One removes characters matching a fixed special-character class, and two
 * convert between full-width and half-width forms using a fixed code offset. Another strips all
 * whitespace, and the last maps traffic-event type names to color strings.
 */
package com.welvitor.nbt.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理的公共方法
 */
public class CommonMothed {

	/** 特殊字符 */
	static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

	/**
	 * 去掉特殊字符
	 */
	public static String StringFilter(String str) {
		// Every character in the class is removed. For example, "a,b!" becomes "ab", while
		// letters, digits and "-" are kept.
		Pattern p = Pattern.compile(SPECIAL_CHARS);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 lies outside the shifted range, so it is mapped on its
			// own.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Full-width forms U+FF01..U+FF5E sit 65248 above ASCII 0x21..0x7E. For example,
				// U+FF21 (65313) minus 65248 gives 65, which is 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 半角转全角
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\u007F') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 去掉所有空白字符（含全角空格），只有空白的字符串得到""
	 */
	public static String matchesNullString(String str) {
		return str.replaceAll("[\\s\u3000]", "");
	}

	/**
	 * 路况事件类型对应的显示颜色
	 */
	public static String praseEnventToColor(String type) {
		// Calling equals on the literal makes a null type fall through to the default color, like
		// any other unlisted type.
		if ("堵车".equals(type)) {
			return "#e53935";
		} else if ("事故".equals(type)) {
			return "#fb8c00";
		} else if ("施工".equals(type)) {
			return "#8d6e63";
		} else if ("警告".equals(type)) {
			return "#1e88e5";
		}
		return "#757575";
	}
}
