/*
 * Static helpers that show a toast with the given text on the given context, for a long or short
 * duration.
 */
package com.velneria.android.framework.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 *  显示Toast消息
 */
public class LPToastUtil {
	public static void toastLong(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	/**
	 * Same as toastLong, but with the short display duration.
	 */
	public static void toastshort(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	public static void toastshort(Context context,View view){
	}
}
