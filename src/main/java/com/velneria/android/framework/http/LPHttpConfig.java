/*
 * Holds shared HTTP timeouts in milliseconds plus enums for request methods and body forms.
 */
package com.velneria.android.framework.http;

public class LPHttpConfig {

	/**
	 * These timeouts are public and non-final, so any code may change them.
	 */
	public static int CONNECTION_TIMEOUT = 20 * 1000;
	public static int SO_TIMEOUT = 40 * 1000;
	
	/**
	 * Http请求方式
	 */
	public static enum HttpRequestType {
		GET, POST, UPLOAD
	}
	
	/**
	 * 请求传参方式
	 */
	public static enum HttpEntityType {
		ENTITY, STRING, NAMEVALUEPAIR
	}
	
}
