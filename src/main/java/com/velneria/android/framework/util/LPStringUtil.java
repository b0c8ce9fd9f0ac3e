/*
 * Two null-safe emptiness checks; isBlank trims first, so whitespace-only text such as "  " also
 * counts as empty.
 */
package com.velneria.android.framework.util;

/**
 * 字符串判断
 */
public class LPStringUtil {

	/**
	 * 判断字符串是否为null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串是否为null或只含空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
