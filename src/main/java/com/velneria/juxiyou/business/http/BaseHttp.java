/*
 * Turns the callbacks of an HTTP request into Handler messages for subclasses. onStartHandler
 * posts START and onFailureHandler posts FAILURE with the error text. onSuccessHandler parses the
 * body with fastjson into a BaseRespObj, and baseParse then acts on its level field. A level of
 * "A" is handed to the subclass's getData, which builds and posts its own result. getHttp and
 * getCookieHttp lazily create and return the same LPHttp instance. getCookieHttp first loads the
 * stored cookies using the context field, so setContext is expected to run before it.
 */
package com.velneria.juxiyou.business.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velneria.android.framework.bean.LPHttpHeader;
import com.velneria.android.framework.http.LPHttp;
import com.velneria.android.framework.http.LPUploadFileHttp;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.app.GoYeahApplication;
import com.velneria.juxiyou.model.BaseRespObj;
import com.velneria.juxiyou.model.MyCookie;
import com.velneria.juxiyou.model.MyCookieKeyValues;
import com.velneria.juxiyou.util.Base64SharedPerfer;
import com.velneria.juxiyou.util.PropertyConfig;

import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * construct the basic framework of network connection
 */
public abstract class BaseHttp {
	public static final int START = 0;
	public static final int FAILURE = -1;

	public static final int TOKEN_INVALID = -2;

	protected LPHttp lpHttp;
	protected LPUploadFileHttp lpUploadFileHttp;

	/**
	 * Called only from baseParse, and only for a level of "A". Implementations convert the
	 * response body and post the result through sendHandler themselves.
	 */
	abstract void getData(Handler mHandler, BaseRespObj mBaseRespObj);

	protected void onStartHandler(Handler handler) {
		handler.sendEmptyMessage(START);
	}

	protected void onFailureHandler(Handler handler, String err) {
		Message msg = handler.obtainMessage();
		msg.obj = err;
		msg.what = FAILURE;
		handler.sendMessage(msg);
	}

	protected void onSuccessHandler(Handler handler, String response) {
		// A null parse result is reported as FAILURE with a null message rather than passed on.
		BaseRespObj mBaseRespObj = JSON.parseObject(response, BaseRespObj.class);
		if (mBaseRespObj != null) {
			baseParse(handler, mBaseRespObj);
		} else {
			onFailureHandler(handler, null);
		}
	}

	/**
	 * A null or empty level, or any level other than "A", "E" or "D", posts nothing, so the
	 * handler sees only the earlier START message.
	 */
	protected void baseParse(Handler handler, BaseRespObj resultData) {
		String res = resultData.getLevel();
		if (!TextUtils.isEmpty(res)) {
			if (resultData.getLevel().equals("A")) {
				getData(handler, resultData);
			} else if (resultData.getLevel().equals("E")) {
				// An "E" level becomes FAILURE carrying a fixed text message instead of the
				// server's content.
				sendHandler(handler, "网络不给力", FAILURE);
			} else if (resultData.getLevel().equals("D")) {
				/**
				 * 踢下线
				 */
				Intent intent = new Intent(GoYeahApplication.getContext(), LoginActivity.class);
				// For "D" the login screen is opened and the stored session id and login flag are
				// cleared. No message goes to the handler, so the caller must not wait for a
				// reply.
				intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GoYeahApplication.getContext().startActivity(intent);
				PropertyConfig.getInstance(GoYeahApplication.getContext()).save("USER_SESSIONID", "");
				PropertyConfig.getInstance(GoYeahApplication.getContext()).save("ISLOGIN", false);
			}
		}
	}

	protected void sendHandler(Handler handler, Object object, int what) {
		Message msg = handler.obtainMessage();
		msg.obj = object;
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 获取普通连接http
	 * 
	 * @return
	 */
	protected LPHttp getHttp() {
		// This lpHttp is the same field that getCookieHttp fills, so both methods hand out one
		// shared client per instance.
		if (lpHttp == null)
			lpHttp = new LPHttp();
		return lpHttp;
	}

	/**
	 * 获取携带cookie的http
	 * 
	 * @return
	 */
	protected LPHttp getCookieHttp() {
		if (lpHttp == null) {
			lpHttp = new LPHttp();
		}
		// Stored cookies are added on every call, not just when the client is first created.
		CookieStore mCookieStore = lpHttp.getHttpClient().getCookieStore();
		addCookie(mCookieStore);
		return lpHttp;
	}

	protected LPUploadFileHttp getFileHttp() {
		if (lpUploadFileHttp == null) {
			lpUploadFileHttp = new LPUploadFileHttp();
		}
		return lpUploadFileHttp;
	}

	protected Context context;

	private void addCookie(CookieStore mCookieStore) {
		Base64SharedPerfer mBase64SharedPerfer = new Base64SharedPerfer(context);
		MyCookieKeyValues mMyCookieKeyValues = mBase64SharedPerfer.readOauth();

		// Nothing is added when no cookie set is stored or its list is empty.
		if (mMyCookieKeyValues != null && mMyCookieKeyValues.getCk() != null && mMyCookieKeyValues.getCk().size() > 0) {
			for (int i = 0; i < mMyCookieKeyValues.getCk().size(); i++) {
				@SuppressWarnings("unused")
				BasicClientCookie mBasicClientCookie = new BasicClientCookie(mMyCookieKeyValues.getCk().get(i).getName(), mMyCookieKeyValues.getCk().get(i).getValue());
				// Each stored entry's name, value, domain and path are copied into a MyCookie,
				// which is what actually goes into the store.
				MyCookie mMyCookie = new MyCookie();
				mMyCookie.setName(mMyCookieKeyValues.getCk().get(i).getName());
				mMyCookie.setValue(mMyCookieKeyValues.getCk().get(i).getValue());
				mMyCookie.setDomain(mMyCookieKeyValues.getCk().get(i).getDomain());
				mMyCookie.setPath(mMyCookieKeyValues.getCk().get(i).getPath());
				mCookieStore.addCookie(mMyCookie);
			}
		}
	}

	protected void setContext(Context context) {
		this.context = context;
	}
	protected ArrayList<LPHttpHeader> getLPHttpHeader(Context context) {
		ArrayList<LPHttpHeader> mlph = new ArrayList<LPHttpHeader>();
		// The token is read from the context passed in, not from the context field. PLATFORM is
		// always sent as "1".
		mlph.add(new LPHttpHeader("ACCESS_TOKEN", PropertyConfig.getInstance(context).getString("USER_TOKEN")));
		mlph.add(new LPHttpHeader("PLATFORM", "1"));
		return mlph;
	}
}
