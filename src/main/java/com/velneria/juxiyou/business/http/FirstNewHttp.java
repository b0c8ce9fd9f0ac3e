/*
 * On construction, POSTs a request for page 1 with ten items per page, using the shared client
 * with its stored cookies. Start, failure and success are forwarded to the BaseHttp helpers. When
 * the response level is "A", getData parses the dataList JSON array into HomeNewList items. It
 * wraps them in a FirstNewObj and posts it with the what code given by the caller.
 */
package com.velneria.juxiyou.business.http;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.juxiyou.model.BaseRespObj;
import com.velneria.juxiyou.model.FirstNewObj;
import com.velneria.juxiyou.model.HomeNewList;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FirstNewHttp extends BaseHttp {
	private Handler handler;
	private int what;

	@SuppressWarnings("static-access")
	public FirstNewHttp(Handler handler, int what) {
		Log.i("appdev", "Result==看看我几次啊     --------------");
		this.handler = handler;
		this.what = what;
		// The request is sent from the constructor, so each new instance issues exactly one
		// request.
		start();
	}

	private void start() {
		ArrayList<NameValuePair> bnp = new ArrayList<NameValuePair>();
		bnp.add(new BasicNameValuePair("currentPage", "1"));
		bnp.add(new BasicNameValuePair("pageSize", "10"));
		bnp.add(new BasicNameValuePair("clfId", null));
		getCookieHttp().post("http://www.shop.example:80/phone/commodity/findIndexCommoditys", bnp,
				new LPResponseCall() {

					@Override
					public void onStart() {
						onStartHandler(handler);
					}

					@Override
					public void onFailure(String arg0, int error) {
						// The failure text and error code are dropped; the handler gets FAILURE
						// with a null message.
						onFailureHandler(handler, null);
					}

					@Override
					public void onSuccess(String arg0) {
						onSuccessHandler(handler, arg0);
					}
				});
	}

	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj) {
		FirstNewObj list = new FirstNewObj();
		list.setNewList(JSON.parseArray(mBaseRespObj.getDataList(),
				HomeNewList.class));
		// The caller's what code is used here, so the result can be told apart from START (0) and
		// FAILURE (-1).
		sendHandler(handler, list, what);
	}
}
