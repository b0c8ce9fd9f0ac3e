package com.velneria.juxiyou.http;

/**
 * http请求类，与 business.http.HttpInvoker 相同，以 Cookie 请求头携带 cookie
 */
public class HttpInvoker extends com.velneria.juxiyou.business.http.HttpInvoker {

	public HttpInvoker(String cookie) {
		super("Cookie", cookie);
	}
}
