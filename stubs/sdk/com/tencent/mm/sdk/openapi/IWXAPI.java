// 代替微信开放 SDK（旧包名 com.tencent.mm.sdk）的 com.tencent.mm.sdk.openapi.IWXAPI（不在任何仓库中）。
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** 请求交给微信；交不出去时返回 false */
	boolean sendReq(BaseReq req);
}
