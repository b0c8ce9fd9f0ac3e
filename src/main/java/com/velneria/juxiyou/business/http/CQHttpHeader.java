/*
 * Builds the request headers: the stored user token as ACCESS_TOKEN and a fixed PLATFORM value of
 * 1, returned in a three-slot array.
 */
package com.velneria.juxiyou.business.http;

import android.content.Context;

import com.velneria.juxiyou.util.PropertyConfig;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class CQHttpHeader {
	public static Header[] getHeader(Context context){
		 Header[] headers = {
				 new BasicHeader("ACCESS_TOKEN",  PropertyConfig.getInstance(context).getString("USER_TOKEN")), 
				 new BasicHeader("PLATFORM", "1"), 
				 null,
				 };
		 return headers;
	}
}
