// 代替腾讯 QQ 互联 SDK 的 com.tencent.tauth.IUiListener（不在任何仓库中）：分享结果回调。
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
