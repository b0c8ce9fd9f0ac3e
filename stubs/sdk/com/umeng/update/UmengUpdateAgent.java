// 代替友盟自动更新 SDK 的 com.umeng.update.UmengUpdateAgent（不在任何仓库中）：从不发现新版本，不显示任何界面。
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}
}
