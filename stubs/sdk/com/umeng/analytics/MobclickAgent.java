// 代替友盟统计 SDK 的 com.umeng.analytics.MobclickAgent（不在任何仓库中）：不统计、不上报。
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * No-op here, whereas the Umeng SDK records the page.
	 */
	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, Throwable e) {
	}
}
