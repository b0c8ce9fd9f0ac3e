/*
 * Posts a grade id and page number to the given URL as soon as an instance is constructed, and
 * reports back through the caller's Handler. On success it sends a parsed CommentsObj under the
 * caller's message code; on error it goes through the base class failure path.
 */
package com.velneria.juxiyou.business.http;

import android.os.Handler;

import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.juxiyou.model.BaseRespObj;
import com.velneria.juxiyou.model.CommentsObj;
import com.velneria.juxiyou.util.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentsHttp extends BaseHttp {
	private Handler mHandler;
	private int currentpage;
	private String gradeId;
	private int what;
	private String url;

	@SuppressWarnings("static-access")
	public CommentsHttp(Handler mHandler, int what, String url, String gradeId, int currentpage) {
		this.mHandler = mHandler;
		this.what = what;
		this.url = url;
		this.gradeId = gradeId;
		this.currentpage = currentpage;
		start();
	}

	private void start() {
		ArrayList<NameValuePair> bnp = new ArrayList<NameValuePair>();
		bnp.add(new BasicNameValuePair("gradeId",gradeId));
		// The page number is sent as its decimal string, so page 2 becomes "2".
		bnp.add(new BasicNameValuePair("currentPage",currentpage + ""));
		getCookieHttp().post(url,bnp, new LPResponseCall() {

			@Override
			public void onFailure(String arg0, int error) {
				onFailureHandler(mHandler, null);
			}

			@Override
			public void onSuccess(String arg0) {
				CommentsObj mCommentsObj = LPJsonUtil.parseJsonToBean(arg0, CommentsObj.class);
				sendHandler(mHandler,mCommentsObj, what);
			}
		});

	}

	/**
	 * Left empty because replies are parsed and dispatched directly in onSuccess.
	 */
	@Override
	void getData(Handler mHandler, BaseRespObj resultData) {
	}
}
