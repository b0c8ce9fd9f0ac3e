/*
 * Carries everything one HTTP request needs as a plain mutable holder: target url, request method,
 * headers, three body forms, a file map and an int post type. The constructor fills every field at
 * once, and each setter can later replace one field on its own. Nothing here checks that the
 * chosen method matches the body that is set.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class HttpParamObj {
	
	private String url;
	private LPHttpConfig.HttpRequestType httpRequestType;
	private ArrayList<NameValuePair> mNameValuePairs;
	private List<LPHttpHeader> headers;
	/**
	 * An HttpEntity body. LPHttpConfig.HttpEntityType names three body kinds: ENTITY, STRING and
	 * NAMEVALUEPAIR.
	 */
	private HttpEntity mHttpEntity;
	private String stringEntity;
	private Map<String, File> files;
	
	/**
	 * Stored and returned as given, with no range check.
	 */
	private int postType;
	
	public HttpParamObj(String url, LPHttpConfig.HttpRequestType httpRequestType, ArrayList<NameValuePair> mNameValuePairs,
			List<LPHttpHeader> headers, HttpEntity mHttpEntity,
			String stringEntity,Map<String, File> files, int postType) {
		
		// The list, map and entity references are kept directly rather than copied, so later
		// changes by the caller show through the getters.
		this.url = url;
		this.httpRequestType = httpRequestType;
		this.mNameValuePairs = mNameValuePairs;
		this.headers = headers;
		this.mHttpEntity = mHttpEntity;
		this.stringEntity = stringEntity;
		this.files = files;
		this.postType = postType;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public LPHttpConfig.HttpRequestType getHttpRequestType() {
		return httpRequestType;
	}
	
	public void setHttpRequestType(LPHttpConfig.HttpRequestType httpRequestType) {
		this.httpRequestType = httpRequestType;
	}
	
	public ArrayList<NameValuePair> getmNameValuePairs() {
		return mNameValuePairs;
	}
	
	public void setmNameValuePairs(ArrayList<NameValuePair> mNameValuePairs) {
		this.mNameValuePairs = mNameValuePairs;
	}
	
	public List<LPHttpHeader> getHeaders() {
		return headers;
	}
	
	public void setHeaders(List<LPHttpHeader> headers) {
		this.headers = headers;
	}
	
	public HttpEntity getmHttpEntity() {
		return mHttpEntity;
	}
	
	public void setmHttpEntity(HttpEntity mHttpEntity) {
		this.mHttpEntity = mHttpEntity;
	}
	
	public String getStringEntity() {
		return stringEntity;
	}
	
	public void setStringEntity(String stringEntity) {
		this.stringEntity = stringEntity;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	/**
	 * Replaces the whole map reference; a null map is accepted.
	 */
	public void setFiles(Map<String, File> files) {
		this.files = files;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

}
