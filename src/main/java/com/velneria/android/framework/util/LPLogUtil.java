/*
 * Writes debug-level Logcat messages under a caller's tag or the shared default tag, gated by
 * isLogEnabled.
 */
package com.velneria.android.framework.util;

import android.util.Log;

public class LPLogUtil {

	private static String LOG_TAG = "VelneRiaAndroidFrameworks";

	public static void printLog(String TAG, String log) {
		if (isLogEnabled()){
			Log.d(TAG, log);
		}
	}

	public static void printLog(String log) {
		if (isLogEnabled()){
			Log.d(LOG_TAG, log);
		}
	}

	private static boolean isLogEnabled(){
		return true;
	}

}
