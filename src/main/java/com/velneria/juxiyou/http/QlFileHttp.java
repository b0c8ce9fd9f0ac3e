/*
 * Uploads files along with name-value form pairs on a new background thread through
 * HttpInvoker.doImageUpload, then reports the outcome through two optional callbacks. Each
 * constructor records which upload source was supplied in type, and start() uses that value to
 * pick the matching doImageUpload overload. A status of 200 passes the body, decoded as UTF-8, to
 * RequstSuccess. Any other status, or an IOException, goes to RequstFailure. Both callbacks run on
 * the worker thread, so callers must switch threads themselves before touching UI.
 */
package com.velneria.juxiyou.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

public class QlFileHttp {
	private String url;
	private ArrayList<NameValuePair> nvs;
	private File[] files;
	private Map<String, File> mapFiles;
	private HttpInvoker httpInvoker;
	private RequstSuccess requstSuccess;
	private RequstFailure requstFailure;
	/**
	 * 0 means the files array is sent and 1 means mapFiles is sent; each constructor sets it and
	 * fills only its own source.
	 */
	private int type;

	public QlFileHttp(String url, ArrayList<NameValuePair> nvs, File[] files,
			RequstSuccess requstSuccess, RequstFailure requstFailure) {
		super();
		this.url = url;
		this.nvs = nvs;
		this.files = files;
		this.requstSuccess = requstSuccess;
		this.requstFailure = requstFailure;
		this.httpInvoker = new HttpInvoker("");// http请求类
		this.type = 0;
	}

	public QlFileHttp(String url, ArrayList<NameValuePair> nvs,
			Map<String, File> mapFiles, RequstSuccess requstSuccess,
			RequstFailure requstFailure) {
		super();
		this.url = url;
		this.nvs = nvs;
		this.mapFiles = mapFiles;
		this.requstSuccess = requstSuccess;
		this.requstFailure = requstFailure;
		this.httpInvoker = new HttpInvoker("");// http请求类
		this.type = 1;
	}

	public void start() {
		new Thread() {

			@Override
			public void run() {
				// This stays 0 if doImageUpload throws before the status is read, so RequstFailure
				// then receives state 0 along with the exception text.
				int state = 0;
				HttpResponse resp = null;
				try {
					switch (type) {
					case 0:
						resp = httpInvoker.doImageUpload(url, nvs, files);// 上传图片
						break;
					case 1:
						resp = httpInvoker.doImageUpload(url, nvs, mapFiles);// 上传图片
						break;
					}
					state = resp.getStatusLine().getStatusCode();
					if (state == HttpStatus.SC_OK) {
						HttpEntity httpEntity = resp.getEntity();
						String result = EntityUtils.toString(httpEntity,"UTF-8");
						if (requstSuccess != null)
							requstSuccess.success(result);
					} else {
						// A non-200 reply, for example 404, reaches failure with an empty message
						// and state 404.
						if (requstFailure != null)
							requstFailure.failure("", state);
					}

				} catch (IOException e) {
					if (requstFailure != null)
						requstFailure.failure(e.toString(), state);
				}
			}
		}.start();
	}

	/**
	 * Both callback interfaces may be passed as null; every call site checks for null before
	 * invoking them.
	 */
	public interface RequstSuccess {
		void success(String info);
	};

	public interface RequstFailure {
		void failure(String message, int state);
	}
}
