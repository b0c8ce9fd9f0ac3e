/*
 * Requests one page of products for a category by posting the category id, the page number and a
 * caller-chosen extra parameter, then hands the raw reply to the base class success path. getData
 * turns the parsed response into a FirstNewObj holding the product list and page count, and sends
 * it to the Handler under the caller's message code.
 */
package com.velneria.juxiyou.business.http;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.juxiyou.model.BaseRespObj;
import com.velneria.juxiyou.model.FirstNewObj;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.AppLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductInfoHttp extends BaseHttp {
	private Handler handler;
	private int what;
	private String url;
	private String id;
	private int currentpage;
	private String down;
	private String saleCount;

	@SuppressWarnings("static-access")
	public ProductInfoHttp(Handler handler, int what, String url, String id, int currentpage,String saleCount,String down) {
		this.handler = handler;
		this.what = what;
		this.url = url;
		this.id = id;
		this.saleCount = saleCount;
		this.down = down;
		this.currentpage = currentpage;
		start();
	}

	private void start() {
		ArrayList<NameValuePair> bnp = new ArrayList<NameValuePair>();
		bnp.add(new BasicNameValuePair("clfId",id));
		bnp.add(new BasicNameValuePair("currentPage",currentpage + ""));
		// saleCount is used as the parameter name and down as its value, so the caller chooses
		// both the key and the value of this third parameter.
		bnp.add(new BasicNameValuePair(saleCount,down));
		Log.e("上传的内容", saleCount + "==" + down);
		getCookieHttp().post(url,bnp, new LPResponseCall() {

			@Override
			public void onStart() {
				AppLog.D("onStart");
			}

			@Override
			public void onFailure(String arg0, int error) {
				onFailureHandler(handler, null);
			}

			@Override
			public void onSuccess(String arg0) {
				onSuccessHandler(handler, arg0);
				Log.e("分类数据", arg0);
			}
		});
	}

	@Override
	void getData(Handler handler, BaseRespObj resultData) {
		FirstNewObj list = new FirstNewObj();
		String s = resultData.getDataList();
		// The page object is parsed before the list check; when the data list is null or empty,
		// the FirstNewObj is still sent, with no list and no page count set.
		HomeNewList ob = JSON.parseObject(resultData.getCurrentPageObj(),HomeNewList.class);
		if (s != null && !s.isEmpty()) {
			list.setNewList(JSON
					.parseArray(resultData.getDataList(), HomeNewList.class));
			list.setSumPage(ob.getSumPageCount());
		}
		sendHandler(handler, list, what);
	}
}
