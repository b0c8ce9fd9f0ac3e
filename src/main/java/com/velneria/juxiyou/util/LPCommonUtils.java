/*
 * Reads string resources through the application context, so callers need no Activity.
 */
package com.velneria.juxiyou.util;

import com.velneria.juxiyou.app.GoYeahApplication;

/**
 * 通用工具
 */
public class LPCommonUtils {

	/**
	 * 取字符串资源
	 */
	public static String getString(int resId) {
		return GoYeahApplication.getContext().getString(resId);
	}
}
