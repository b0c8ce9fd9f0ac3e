// 代替 afinal 0.5 的 net.tsz.afinal.FinalHttp（afinal 不在任何仓库中）：只含本应用调用的成员，
// 请求交给 Apache HttpClient 4.5 在后台线程发出，回调在主线程执行。
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {
	/** 后台请求线程（守护线程，不阻止进程退出） */
	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	/** 多线程共用的客户端；未指定 HttpContext 时使用它自己的 CookieStore */
	private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
		// Only the two timeouts are set here; afinal's own constructor also adds a gzip
		// Accept-Encoding interceptor and a retry handler.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10 * 1000);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(new HttpGet(url), callBack);
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		post(url, null, callBack);
	}

	/** params 为 null 时请求体为空 */
	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		send(request, callBack);
	}

	/** 后台发送请求；onStart、onSuccess(响应文本)、onFailure 依次在主线程回调 */
	@SuppressWarnings("unchecked")
	private void send(final HttpUriRequest request, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.onStart();
					}
				});
				try {
					HttpResponse response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					int status = response.getStatusLine().getStatusCode();
					// Any status other than 200 goes to onFailure, so a 201 or 204 fails here;
					// afinal's handler counts only codes of 300 and above as failures.
					if (status == 200) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(body);
							}
						});
					} else {
						String reason = response.getStatusLine().getReasonPhrase();
						failure(cb, new HttpResponseException(status, reason), status, reason);
					}
				} catch (IOException e) {
					failure(cb, e, 0, e.getMessage());
				}
			}
		});
	}

	private void failure(final AjaxCallBack<Object> cb, final Throwable t, final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
