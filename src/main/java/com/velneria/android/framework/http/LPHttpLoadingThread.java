/*
 * Runs one HTTP request on its own thread through an LPHttpBase and reports the outcome to an
 * LPResponseCall, then signals completion through an LPEndCallback. The constructors only store
 * the URL, request type, POST variant code and whichever headers, form pairs, entity, string body
 * or files the caller has. run calls onLoading, which asks httpRequestType for the response.
 * httpRequestType dispatches on GET, POST or UPLOAD, and POST goes on to doPostType. onLoading
 * turns a 200 into onSuccess with the UTF-8 body and anything else, including exceptions, into
 * onFailure.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;
import com.velneria.android.framework.http.LPHttpConfig.HttpRequestType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

public class LPHttpLoadingThread extends Thread {

	private LPHttpBase httpInvoker;

	private String url;

	private LPResponseCall mResponseCall;

	private LPHttpConfig.HttpRequestType httpRequestType;

	private LPEndCallback mEndCall;

	private HttpEntity mHttpEntity;

	private ArrayList<NameValuePair> mNameValuePairs;

	private List<LPHttpHeader> headers;

	private Map<String, File> files;

	/**
	 * Chooses the doHttpPost overload in doPostType: 0 URL only, 1 pairs, 2 entity, 3 string, 4
	 * pairs plus headers, 5 headers plus entity, 6 headers plus string, 7 headers only; it is read
	 * only for POST.
	 */
	private int postType;

	private String stringEntity;

	/**
	 * Each constructor fills the common fields plus one payload combination, and the payload
	 * fields it does not take stay null; the postType passed must match the fields supplied, since
	 * doPostType forwards the chosen fields as they are.
	 */
	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						LPResponseCall mResponseCall, LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						List<LPHttpHeader> headers, LPResponseCall mResponseCall, LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.headers = headers;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						ArrayList<NameValuePair> mNameValuePairs, LPResponseCall mResponseCall,
						LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.mNameValuePairs = mNameValuePairs;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						HttpEntity mHttpEntity, LPResponseCall mResponseCall, LPEndCallback mEndCall,
						int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.mHttpEntity = mHttpEntity;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						String stringEntity, LPResponseCall mResponseCall, LPEndCallback mEndCall,
						int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.stringEntity = stringEntity;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						List<LPHttpHeader> headers, ArrayList<NameValuePair> mNameValuePairs,
						LPResponseCall mResponseCall, LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.headers = headers;
		this.mNameValuePairs = mNameValuePairs;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						List<LPHttpHeader> headers, HttpEntity mHttpEntity,
						LPResponseCall mResponseCall, LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.headers = headers;
		this.mHttpEntity = mHttpEntity;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						List<LPHttpHeader> headers, String stringEntity,
						LPResponseCall mResponseCall, LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.headers = headers;
		this.stringEntity = stringEntity;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	/**
	 * The only constructor that sets files, which httpRequestType sends solely in the UPLOAD case
	 * together with headers and pairs.
	 */
	LPHttpLoadingThread(LPHttpBase httpInvoker, String url, HttpRequestType httpRequestType,
						List<LPHttpHeader> headers, ArrayList<NameValuePair> mNameValuePairs,
						Map<String, File> files, LPResponseCall mResponseCall,
						LPEndCallback mEndCall, int postType) {
		this.httpInvoker = httpInvoker;
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.headers = headers;
		this.mNameValuePairs = mNameValuePairs;
		this.files = files;
		this.mResponseCall = mResponseCall;
		this.mEndCall = mEndCall;
		this.postType = postType;
	}

	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable target is given to the superclass.
		super.run();
		onLoading();
		// end is called after onLoading returns, so it follows the onSuccess or onFailure callback
		// on this same thread.
		mEndCall.end();
	}

	@SuppressWarnings("null")
	private ArrayList<NameValuePair> onLoading() {

		ArrayList<NameValuePair> nv = null;
		// Stays 0 until a status line has been read, so a failure before any response reports
		// status 0.
		int state = 0;
		HttpResponse resp;
		try {

			resp = httpRequestType();

			state = resp.getStatusLine().getStatusCode();

			// Only exactly 200 counts as success; a 201 or 204, for example, goes to onFailure
			// with an empty message and that code.
			if (state == 200) {

				String s = EntityUtils.toString(resp.getEntity(), "UTF-8");

				mResponseCall.onSuccess(s);

			} else {

				// Drains the unused body so the response stream is closed before failure is
				// reported.
				EntityUtils.consume(resp.getEntity());

				mResponseCall.onFailure("", state);
			}

		} catch (IOException | RuntimeException e) {
			// An exception after the status was read keeps that code, e.g. a body read failing on
			// a 200 reports 200. A null response from an unmatched type makes getStatusLine throw,
			// which lands here with 0.
			mResponseCall.onFailure(e.toString(), state);
		}
		return nv;
	}

	private HttpResponse httpRequestType() throws IOException {

		HttpResponse mHttpResponse = null;

		// Creates a default LPHttpBase on this worker thread when none was supplied.
		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();

		}

		switch (httpRequestType) {
			case GET:

				mHttpResponse = this.httpInvoker.doHttpGet(this.url, this.headers);
				break;

			case POST:

				mHttpResponse = doPostType(postType, this.httpInvoker);
				break;

			case UPLOAD:

				mHttpResponse = this.httpInvoker.doImageUpload(this.url, this.headers,
						this.mNameValuePairs, this.files);

				break;

			default:
				break;
		}
		return mHttpResponse;
	}

	/**
	 * The invoker comes in as a parameter so the instance created lazily in httpRequestType is the
	 * one used.
	 */
	private HttpResponse doPostType(int type, LPHttpBase httpInvoker) throws IOException {
		HttpResponse mHttpResponse = null;
		switch (type) {
			case 0:

				mHttpResponse = httpInvoker.doHttpPost(this.url);
				break;

			case 1:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.mNameValuePairs);
				break;

			case 2:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.mHttpEntity);
				break;

			case 3:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.stringEntity);
				break;

			case 4:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.mNameValuePairs,
						this.headers);
				break;

			case 5:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.headers, this.mHttpEntity);
				break;

			case 6:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.headers, this.stringEntity);
				break;

			case 7:

				mHttpResponse = httpInvoker.doHttpPost(this.url, this.headers);
				break;
			default:
				break;
		}
		return mHttpResponse;
	}

}
