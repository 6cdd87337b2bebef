/*
 * Regex checks for mobile numbers, mail addresses, passwords, ID numbers, plates and special
 * characters. The matches-based checks test the whole string against one pattern; the ID check
 * also computes a check character.
 */
package com.welvitor.nbt.common;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class VerifyUtil {

	/** 车牌省份简称 */
	private static final String PLATE_PROVINCE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";
	/** 车牌号（不含省份简称）：发牌机关字母+5位字母数字 */
	private static final String PLATE_BODY = "[A-Za-z][A-Za-z0-9]{4}[A-Za-z0-9挂学警港澳]";

	/** 手机号码：1开头的11位数字 */
	public static boolean checkMobileNO(String mobiles) {
		// The second digit must be 3-9. For example, "13800000000" passes and "12800000000" fails.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 电子邮件地址 */
	public static boolean checkMail(String mail) {
		return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", mail);
	}

	/** 密码：6到16位字母或数字 */
	public static boolean checkPassword(String password) {
		// For example, "abc123" passes, while "abc12" (too short) and "abc_123" fail.
		return Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
	}

	/**
	 * 18位身份证号（前17位数字，末位数字或X），校验码按GB 11643计算
	 */
	public static boolean isIdCardNo(String idCard) {
		// A lower-case "x" as the last character fails here.
		if (!Pattern.matches("^\\d{17}[0-9X]$", idCard)) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checkCodes = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
			// checkCodes. For example, seventeen 1s sum to 100, and 100 mod 11 is 1, which gives
			// '0'.
			sum += (idCard.charAt(i) - '0') * weights[i];
		}
		return idCard.charAt(17) == checkCodes[sum % 11];
	}

	/** 完整车牌号，如“浙B12345” */
	public static boolean isPlateNumber(String plateNumber) {
		// The province character and the body must together be the whole string. Lower-case
		// letters also pass the body part.
		return Pattern.matches("^" + PLATE_PROVINCE + PLATE_BODY + "$", plateNumber);
	}

	/** 不含省份简称的车牌号，如“B12345” */
	public static boolean isPlateNumber2(String plateNumber) {
		// The body alone, so "B12345" matches and "浙B12345" does not.
		return Pattern.matches("^" + PLATE_BODY + "$", plateNumber);
	}

	/** 可作为路名保存的街道名：非空 */
	public static boolean isValidRouteName(String routeName) {
		// Null and blank names are rejected. trim removes ASCII spaces and control characters but
		// not U+3000.
		return routeName != null && routeName.trim().length() > 0;
	}

	/** 是否含有特殊字符 */
	public static boolean StringFilter(String str) {
		// find() needs only one special character anywhere. It returns true when one is present,
		// whereas CommonMothed.StringFilter removes them all.
		return Pattern.compile(CommonMothed.SPECIAL_CHARS).matcher(str).find();
	}
}
