// 代替微信开放 SDK 的 com.tencent.mm.sdk.modelpay.PayReq（不在任何仓库中）：微信支付请求，
// 由 WXApiStandIn.sendReq 回答是否已支付。
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks the partnerId and sign fields of the WeChat SDK's PayReq.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
