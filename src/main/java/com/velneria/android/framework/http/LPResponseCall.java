/*
 * Base callback with empty hooks for the start, success, failure and end of an HTTP request; a
 * subclass overrides only the hooks it needs.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;
import com.velneria.android.framework.bean.LPHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 该类主要用于在你主动发起一个http请求时主动的回调 你用到哪些参数就赋值哪些
 * 
 */
public class LPResponseCall {
	
	public LPResponseCall(){}
	
	public void onStart(){}
	
	public void onStart(String url,String strEntity){}
	
	public void onStart(String url,ArrayList<NameValuePair> mNameValuePair){}
	
	public void onStart(String url,List<LPHttpHeader> mLPHttpHeaders){}
	
	public void onStart(String url,List<LPHttpHeader> mLPHttpHeaders,String strEntity){}
	
	public void onStart(String url,List<LPHttpHeader> mLPHttpHeaders,ArrayList<NameValuePair> mNameValuePair){}
	
	public void onSuccess(String result){}
	
	/**
	 * Returns the given URL unchanged, so an override can substitute a different URL.
	 */
	public String onGetUrl(String url){
		return url;
	}
	
	/**
	 * The default ignores both the message and the int state.
	 */
	public void onFailure(String resultMessage,int state){
	}
	
	public void onEnd(){}
	
	/**
	 * Returns the same request object it received.
	 */
	public LPHttpRequest onEnd(LPHttpRequest mLPHttpRequest){
		return mLPHttpRequest;
	}
	
}
