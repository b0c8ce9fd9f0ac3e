// 代替腾讯 QQ 互联 SDK 的 com.tencent.tauth.Tencent（不在任何仓库中）：本机没有安装手机QQ，分享一律通过 onError 报告。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	private Tencent() {
	}

	/**
	 * appId and context are ignored here, though the SDK ties the instance to them.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static UiError notInstalled() {
		return new UiError(-1, "没有安装手机QQ", null);
	}
}
