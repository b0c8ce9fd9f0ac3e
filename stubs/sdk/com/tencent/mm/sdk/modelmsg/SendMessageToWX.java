// 代替微信开放 SDK 的 com.tencent.mm.sdk.modelmsg.SendMessageToWX（不在任何仓库中）：分享消息请求。
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	/**
	 * Unlike the SDK's Req, no WXSceneSession or WXSceneTimeline constants are declared here.
	 */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
