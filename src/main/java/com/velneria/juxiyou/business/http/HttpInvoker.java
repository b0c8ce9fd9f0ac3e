/*
 * Thin wrapper over LPHttpBase. One header list, filled in the constructor with a single
 * name/value pair, is sent with every GET, form POST and upload. Parameter lists are copied into
 * the ArrayList form the base calls take. paseResponse turns a response into text, and close
 * delegates to LPHttpBase.close.
 */
package com.velneria.juxiyou.business.http;

import com.velneria.android.framework.bean.LPHttpHeader;
import com.velneria.android.framework.http.LPHttpBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http请求类（GET、表单POST、文件上传），请求交给框架的 LPHttpBase
 */
public class HttpInvoker {
	private LPHttpBase http = new LPHttpBase();
	private ArrayList<LPHttpHeader> headers = new ArrayList<LPHttpHeader>();

	public HttpInvoker(String accessToken) {
		// The public constructor sends the token under the ACCESS_TOKEN header.
		this("ACCESS_TOKEN", accessToken);
	}

	/** 以请求头 header 携带 value（空值不发送） */
	protected HttpInvoker(String header, String value) {
		headers.add(new LPHttpHeader(header, value));
	}

	public void close() {
		http.close();
	}

	public HttpResponse doHttpGet(String url) throws IOException {
		return http.doHttpGet(url, headers);
	}

	public HttpResponse doHttpPost(String url, List<NameValuePair> params) throws IOException {
		return http.doHttpPost(url, toArrayList(params), headers);
	}

	/** 文件数组的每个文件都以表单名 file 上传 */
	public HttpResponse doImageUpload(String url, List<NameValuePair> params, File[] files) throws IOException {
		return http.doImageUpload(url, headers, toArrayList(params), "file", files);
	}

	public HttpResponse doImageUpload(String url, List<NameValuePair> params, Map<String, File> files) throws IOException {
		return http.doImageUpload(url, headers, toArrayList(params), files);
	}

	/**
	 * 取响应内容：状态码为200时返回响应体，否则返回""
	 */
	public String paseResponse(HttpResponse resp) throws IOException {
		// Only status 200 yields the body, decoded as UTF-8. Any other status returns "", which
		// callers cannot tell apart from an empty 200 body.
		if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
		}
		// Consuming the unread entity lets the connection be reused.
		EntityUtils.consume(resp.getEntity());
		return "";
	}

	private static ArrayList<NameValuePair> toArrayList(List<NameValuePair> params) {
		// null params stay null; otherwise a copy is passed.
		return params == null ? null : new ArrayList<NameValuePair>(params);
	}
}
