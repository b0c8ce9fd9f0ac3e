// 代替微信开放 SDK 的 com.tencent.mm.sdk.modelbase.BaseReq（不在任何仓库中）：发给微信的请求。
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** 请求的唯一标识 */
	public String transaction;
}
