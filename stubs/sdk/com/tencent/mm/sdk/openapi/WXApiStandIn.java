// 代替微信开放 SDK 的 IWXAPI 实现（SDK 中的 WXApiImplV10；不在任何仓库中）：本机没有安装微信，
// 分享等请求一律发不出去（sendReq 返回 false）；支付请求 PayReq 默认回答"未支付"（false）。
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXApiStandIn implements IWXAPI {
	private static volatile boolean paid = false;

	/** 只供测试调用：让之后的 sendReq(PayReq) 回答已支付（true）或未支付（false）。应用和启动代码不得调用。 */
	public static void answerPaid(boolean paid) {
		WXApiStandIn.paid = paid;
	}

	@Override
	public boolean registerApp(String appId) {
		return false;
	}

	@Override
	public boolean isWXAppInstalled() {
		return false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req instanceof PayReq) {
			return paid;
		}
		return false;
	}
}
