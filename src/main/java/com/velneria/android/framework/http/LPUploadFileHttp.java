/*
 * Uploads files, with optional form pairs and headers, on a background thread through
 * LPHttpBase.doImageUpload and reports the result to an LPResponseCall. The argument constructors
 * and the fileUpload overloads set the request fields and call start. The no-argument constructor
 * only prepares the invoker for later fileUpload calls. start copies the fields into locals, so
 * each thread keeps the values of the call that launched it. The invoker is shared by every upload
 * from one instance and is what getHttpClient exposes.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

public class LPUploadFileHttp {

	private LPHttpBase httpInvoker;
	
	private String url;

	private LPResponseCall mResponseCall;

	private ArrayList<NameValuePair> nvs;

	private List<LPHttpHeader> headers;

	private Map<String, File> mapFiles;

	public LPUploadFileHttp(){
		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}
	}
	public LPUploadFileHttp(String url,Map<String, File> mapFiles,LPResponseCall mResponseCall) {
		
		this.url=url;
		
		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();
	}

	public LPUploadFileHttp(String url,ArrayList<NameValuePair> nvs, Map<String, File> mapFiles,
			LPResponseCall mResponseCall) {
		
		this.url=url;

		this.nvs = nvs;

		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();
	}

	public LPUploadFileHttp(String url,List<LPHttpHeader> headers, ArrayList<NameValuePair> nvs, Map<String, File> mapFiles,
			LPResponseCall mResponseCall) {
		this.url = url;

		this.headers = headers;

		this.nvs = nvs;

		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();
	}

	public void fileUpload(String url,Map<String, File> mapFiles, LPResponseCall mResponseCall) {
		
		this.url = url;

		// Cleared so that headers and pairs from an earlier call on the same instance are not sent
		// with this upload.
		this.headers = null;

		this.nvs = null;
		
		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();

	}

	public void fileUpload(String url,ArrayList<NameValuePair> nvs, Map<String, File> mapFiles, LPResponseCall mResponseCall) {
		
		this.url = url;

		this.headers = null;
		
		this.nvs = nvs;

		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();

	}

	public void fileUpload(String url,List<LPHttpHeader> headers, List<NameValuePair> nvs, Map<String, File> mapFiles,
			LPResponseCall mResponseCall) {
		
		this.url = url;
		
		this.headers = headers;

		// Copied into an ArrayList because the field and doImageUpload take that type; null stays
		// null.
		this.nvs = nvs == null ? null : new ArrayList<NameValuePair>(nvs);

		this.mapFiles = mapFiles;

		this.mResponseCall = mResponseCall;

		if (this.httpInvoker == null) {
			httpInvoker = new LPHttpBase();
		}

		start();

	}

	@SuppressWarnings("null")
	private void start() {
		// With no callback, start sends no request at all.
		if (mResponseCall != null) {
			// 每次上传用调用时的参数，同一实例再次上传不影响尚未完成的线程
			final String url = this.url;
			final List<LPHttpHeader> headers = this.headers;
			final ArrayList<NameValuePair> nvs = this.nvs;
			final Map<String, File> mapFiles = this.mapFiles;
			final LPResponseCall mResponseCall = this.mResponseCall;

			new Thread() {

				// Reported with the exception message when the upload fails before a status code
				// is read.
				int state = 0;

				HttpResponse resp;

				@Override
				public void run() {

					try {

						// Reads the shared httpInvoker field, so concurrent uploads from one
						// instance all go through the same LPHttpBase.
						resp = httpInvoker.doImageUpload(url, headers, nvs, mapFiles);

						state = resp.getStatusLine().getStatusCode();

						// Any code other than 200 takes the failure branch, which drains the body
						// and passes an empty message.
						if (state == 200) {

							final String s = EntityUtils.toString(resp.getEntity(), "UTF-8");

							mResponseCall.onSuccess(s);

						} else {

							EntityUtils.consume(resp.getEntity());

							mResponseCall.onFailure("", state);
						}

					} catch (IOException | RuntimeException e) {
						mResponseCall.onFailure(e.toString(), state);
					}

				}

			}.start();
		}
	}

	/**
	 * Returns the client of the invoker these uploads use.
	 */
	public HttpClient getHttpClient() {
		return httpInvoker.getHttpClient();
	}

}
