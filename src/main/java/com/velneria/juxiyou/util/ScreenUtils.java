/*
 * Returns the default Display from the context's window service.
 */
package com.velneria.juxiyou.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕工具
 */
public class ScreenUtils {

	/**
	 * 获取屏幕（getWidth/getHeight为屏幕宽高）
	 */
	public static Display getScreenResolution(Context context) {
		// The context must provide WINDOW_SERVICE.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}
}
