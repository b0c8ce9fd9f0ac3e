// 代替微信开放 SDK 的 com.tencent.mm.sdk.modelmsg.WXWebpageObject（不在任何仓库中）：网页链接。
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	/**
	 * Unlike the SDK, there is no no-argument constructor here.
	 */
	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}
}
