/*
 * Starts asynchronous HTTP requests. Each public method checks its arguments, calls the callback's
 * onStart on the calling thread, then starts a new LPHttpLoadingThread and returns without
 * waiting. All requests from one instance share a single LPHttpBase, so they share one
 * DefaultHttpClient, its connection pool and its cookie store. getEndCall turns the caller's
 * LPResponseCall into the LPEndCallback that the thread receives. The overloads differ only in the
 * request data they pass along and in the integer tag given as the thread's last argument.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

public class LPHttp {
	
	/**
	 * Created with the instance and never replaced, so the client it builds lives as long as this
	 * object; getHttpClient exposes that same client.
	 */
	private LPHttpBase lpHttpBase = new LPHttpBase();
	
	/**
	 * 不带参数POST异步访问
	 * @param url
	 * @param mResponseCall
	 */
	public void post(String url, LPResponseCall mResponseCall) {
		// A null or empty URL, or a null callback, makes the call do nothing: no thread starts and
		// onStart is never called, so the caller gets no callback at all.
		if(url != null && !url.equals("") && mResponseCall != null) {
			// onStart runs on the caller's thread before the worker exists, so it always comes
			// before anything the started thread does.
			mResponseCall.onStart();
			// The trailing integer is a tag for each overload: 0 here, and 1 to 7 in the POST
			// overloads below, one value per argument shape.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mResponseCall, getEndCall(mResponseCall, 1), 0).start();
		}
	}
	
	/**
	 * 带参数POST异步访问
	 * @param url
	 * @param mLPHttpParams
	 * @param mResponseCall
	 */
	public void post(String url, ArrayList<NameValuePair> mLPHttpParams, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			// Form name-value pairs travel with tag 1.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mLPHttpParams, mResponseCall, mLPEndCallback, 1).start();
		}
	}
	
	/**
	 * HttpEntity POST方式提交数据
	 * @param url
	 * @param mHttpEntity
	 * @param mResponseCall
	 */
	public void post(String url, HttpEntity mHttpEntity, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			// A caller-built HttpEntity travels with tag 2, so its content type and encoding are
			// whatever the caller set on it.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mHttpEntity, mResponseCall, mLPEndCallback, 2).start();
		}
	}
	
	/**<p>
	 * String类型参数post
	 * @param url
	 * @param params
	 * @param mResponseCall
	 */
	public void post(String url, String params, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			// Only the static type separates this String overload from the ArrayList and
			// HttpEntity ones, so passing a bare null literal as the middle argument will not
			// compile because the call is ambiguous.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, params, mResponseCall, mLPEndCallback, 3).start();
		}
	}
	
	/**
	 * 带请求头的POST网络访问
	 * @param url
	 * @param mLPHttpHeaders
	 * @param mLPHttpParams
	 * @param mResponseCall
	 */
	public void post(String url, List<LPHttpHeader> mLPHttpHeaders, ArrayList<NameValuePair> mLPHttpParams, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			// The overloads that carry headers use tags 4 to 7; this one pairs headers with form
			// pairs.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mLPHttpHeaders, mLPHttpParams, mResponseCall, mLPEndCallback, 4).start();
		}
	}
	
	/**
	 * 带请求头的HttpEntity参数POST网络访问
	 * @param url
	 * @param mLPHttpHeaders
	 * @param mHttpEntity
	 * @param mResponseCall
	 */
	public void post(String url, List<LPHttpHeader> mLPHttpHeaders, HttpEntity mHttpEntity, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mLPHttpHeaders, mHttpEntity, mResponseCall, mLPEndCallback, 5).start();
		}
	}
	
	/**
	 * 带请求头的String参数POST网络访问
	 * @param url
	 * @param mLPHttpHeaders
	 * @param stringEntity
	 * @param mResponseCall
	 */
	public void post(String url, List<LPHttpHeader> mLPHttpHeaders, String stringEntity, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mLPHttpHeaders, stringEntity, mResponseCall, mLPEndCallback, 6).start();
		}
	}
	
	/**
	 * 带请求头的POST网络访问
	 * @param url
	 * @param mLPHttpHeaders
	 * @param mResponseCall
	 */
	public void post(String url, List<LPHttpHeader> mLPHttpHeaders, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.POST, mLPHttpHeaders, mResponseCall, mLPEndCallback, 7).start();
		}
	}
	
	
	/**
	 * 不带参数GET异步访问
	 * @param url
	 * @param mResponseCall
	 */
	public void get(String url, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.GET, mResponseCall, getEndCall(mResponseCall, 1), 0).start();
		}
	}
	
	/**
	 * 带请求头的GET网络访问
	 * @param url
	 * @param mLPHttpHeaders
	 * @param mResponseCall
	 */
	public void get(String url, List<LPHttpHeader> mLPHttpHeaders, LPResponseCall mResponseCall) {
		if(url != null && !url.equals("") && mResponseCall != null) {
			mResponseCall.onStart();
			LPEndCallback mLPEndCallback = getEndCall(mResponseCall, 1);
			// Tag 0 is shared with both header-less calls; what sets this call apart is that the
			// thread also receives the header list and the GET request type.
			new LPHttpLoadingThread(lpHttpBase, url, LPHttpConfig.HttpRequestType.GET, mLPHttpHeaders, mResponseCall, mLPEndCallback, 0).start();
		}
	}
	
	/* 关于Http的调用这么多，是为了处理不用情况的参数封装 */
	
	private LPEndCallback getEndCall(final LPResponseCall mResponseCall, final int length) {
		// Wraps the caller's callback so that calling end on the result forwards straight to
		// onEnd, on whatever thread calls end.
		return new LPEndCallback() {
			@Override
			public void end() {
				mResponseCall.onEnd();
			}
		};
	}
	
	/**
	 * Returns the shared client, so changes made through it, such as to its cookie store, affect
	 * every request made by this instance.
	 */
	public DefaultHttpClient getHttpClient() {
		return lpHttpBase.getHttpClient();
	}
}
