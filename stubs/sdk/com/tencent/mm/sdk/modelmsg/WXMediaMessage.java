// 代替微信开放 SDK 的 com.tencent.mm.sdk.modelmsg.WXMediaMessage（不在任何仓库中）：分享的消息内容。
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** 消息中的多媒体对象 */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	/** 缩略图（JPEG 数据） */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	/**
	 * This is the only constructor here; the SDK also has a no-argument one, and
	 * setThumbImage(Bitmap) to fill thumbData.
	 */
	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
