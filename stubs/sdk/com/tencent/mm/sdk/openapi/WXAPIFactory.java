// 代替微信开放 SDK（旧包名 com.tencent.mm.sdk）的 com.tencent.mm.sdk.openapi.WXAPIFactory（不在任何仓库中）：返回 WXApiStandIn。
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiStandIn();
	}
}
