/*
 * Regex check: 1, then 3 to 9, then nine digits, 11 in all; a number starting 12, or one with 10
 * digits, fails.
 */
package com.velneria.juxiyou.util;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class ValidationUtil {

	/**
	 * 是否为手机号：11位，以13~19开头
	 */
	public static boolean isMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		return mobile.matches("^1[3-9]\\d{9}$");
	}
}
