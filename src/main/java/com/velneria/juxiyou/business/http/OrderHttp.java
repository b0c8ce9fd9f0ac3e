/*
 * Fetches one page of the user's orders, ten per page, by posting the page number and stored
 * session id to the given URL when constructed. The JSON reply is parsed into MyOderObj2, and its
 * level field chooses the message code sent to the caller's Handler; failures go through the base
 * class failure path.
 */
package com.velneria.juxiyou.business.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.juxiyou.activity.MyOderActivity2;
import com.velneria.juxiyou.model.BaseRespObj;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.util.LPJsonUtil;
import com.velneria.juxiyou.util.PropertyConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderHttp extends BaseHttp {
	private MyOderActivity2 activity;
	private Handler handler;
	private String url;
	private int page;

	@SuppressWarnings("static-access")
	public OrderHttp(MyOderActivity2 activity, Handler handler, String url, int page) {
		this.handler = handler;
		this.url = url;
		this.page = page;
		this.activity = activity;
		// The request is fired from the constructor, so every field it reads must be assigned
		// before this call.
		start();
	}

	private void start() {
		String sessionid = PropertyConfig.getInstance(activity).getString("USER_SESSIONID");
		ArrayList<NameValuePair> bnp = new ArrayList<NameValuePair>();
		bnp.add(new BasicNameValuePair("currentPage",page + ""));
		bnp.add(new BasicNameValuePair("pageSize","10"));
		bnp.add(new BasicNameValuePair("sessionId",sessionid));
		getCookieHttp().post(url,bnp, new LPResponseCall() {

			@Override
			public void onFailure(String arg0, int error) {
				onFailureHandler(handler, null);
			}

			@Override
			public void onSuccess(String arg0) {
				MyOderObj2 mMyOderObj2 = LPJsonUtil.parseJsonToBean(arg0, MyOderObj2.class);
				String level = mMyOderObj2.level;
				// Level A maps to 555, E to -3 and D to -4; any other level, including null, sends
				// no message, so the Handler hears nothing for that reply.
				Message message = Message.obtain();
				if ("A".equals(level)) {
					message.what = 555;
					message.obj = mMyOderObj2;
					handler.sendMessage(message);
				} else if ("E".equals(level)){
					message.what = -3;
					message.obj = mMyOderObj2;
					handler.sendMessage(message);
				} else if ("D".equals(level)) {
										message.what = -4;
					message.obj = mMyOderObj2;
					handler.sendMessage(message);
				}
			}
		});
	}

	@Override
	void getData(Handler mHandler, BaseRespObj mBaseRespObj) {
		Log.i("appdev", "Result==我走了几遍");
	}
}
