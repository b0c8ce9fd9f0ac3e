/*
 * Writes debug lines to the Android log under one tag while the static switch is on.
 */
package com.velneria.juxiyou.util;

import android.util.Log;

public class AppLog {
	private static boolean switchSetting = true;
	private static String LOG = "juxiyou";

	public static void D(String sLog) {
		if (switchSetting) {
			Log.d(LOG, sLog);
		}
	}

}
