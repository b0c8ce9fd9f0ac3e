/*
 * Uploads files together with form fields on a newly created background thread, calling back
 * success or failure. The constructor picks the variant: type 0 sends a File array and type 1
 * sends a name-to-File map, both through HttpInvoker.doImageUpload. An HTTP 200 response body is
 * decoded as UTF-8 and passed to success. Any other status calls failure with an empty message and
 * that status code. An IOException calls failure with the exception text. Callbacks run on the
 * background thread, and a null callback is skipped.
 */
package com.velneria.juxiyou.business.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

public class QlFileHttp {
	public interface RequstSuccess {
		public void success(String result);
	}

	public interface RequstFailure {
		public void failure(String msg,int code);
	}

	private HttpInvoker httpInvoker;
	private String url;
	private ArrayList<NameValuePair> nvs;
	private File[] files;
	private RequstSuccess requstSuccess;
	private RequstFailure requstFailure;
	private Map<String, File> mapFiles;
	private int type;

	public QlFileHttp(String url, ArrayList<NameValuePair> nvs, File[] files, RequstSuccess requstSuccess, RequstFailure requstFailure) {
		this.url = url;
		this.nvs = nvs;
		this.files = files;
		this.requstSuccess = requstSuccess;
		this.requstFailure = requstFailure;
		// Created with an empty access token, unlike BaseInvoker, which passes its caller's token.
		httpInvoker = new HttpInvoker("");
		type = 0; // 文件数组
	}

	public QlFileHttp(String url, ArrayList<NameValuePair> nvs, Map<String, File> mapFiles, RequstSuccess requstSuccess, RequstFailure requstFailure) {
		this.url = url;
		this.nvs = nvs;
		this.mapFiles = mapFiles;
		this.requstSuccess = requstSuccess;
		this.requstFailure = requstFailure;
		httpInvoker = new HttpInvoker("");
		type = 1; // 文件Map
	}

	public void start() {
		new Thread() {

			@Override
			public void run() {

				HttpResponse resp = null;
				// Stays 0 if the IOException is thrown before a status line is read, so failure
				// then receives code 0.
				int state = 0;
				try {

					switch (type) {
					case 0:
						resp = httpInvoker.doImageUpload(url, nvs, files);
						break;
					case 1:
						resp = httpInvoker.doImageUpload(url, nvs, mapFiles);
						break;
					}

					state = resp.getStatusLine().getStatusCode();
					if (state == HttpStatus.SC_OK) {
						String s = EntityUtils.toString(resp.getEntity(), "UTF-8");
						if (requstSuccess != null) {
							requstSuccess.success(s);
						}
					} else {
						if (requstFailure != null) {
							// The message is empty here; the status code is the only detail given.
							requstFailure.failure("", state);
						}
					}

				} catch (IOException e) {
					if (requstFailure != null) {
						requstFailure.failure(e.toString(), state);
					}
				}
			}
		}.start();
	}
}
