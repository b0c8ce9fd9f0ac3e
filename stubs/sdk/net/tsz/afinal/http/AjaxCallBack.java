// 代替 afinal 0.5 的 net.tsz.afinal.http.AjaxCallBack（afinal 不在任何仓库中）：FinalHttp 在主线程回调这些方法。
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 请求发出之前 */
	public void onStart() {
	}

	/** 状态码 200：t 为响应文本 */
	public void onSuccess(T t) {
	}

	/** 状态码非 200 时 errorNo 为状态码；网络异常时 errorNo 为 0，strMsg 为异常信息 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
