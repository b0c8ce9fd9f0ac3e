/*
 * Builds and runs blocking Apache HttpClient requests for GET, POST and multipart upload, and
 * returns the raw HttpResponse. Every public request method builds an HttpGet or HttpPost through
 * the create helpers, which add caller headers, optionally sets a body entity, and ends in
 * executeHttpRequest. That method uses the one httpClient made in the constructor. The client
 * pools connections in a thread-safe manager, keeps cookies across calls, does not follow
 * redirects and applies the LPHttpConfig timeouts. close shuts the pool down, so it belongs after
 * the last request.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.LPHttpHeader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/** 
 * Http网络连接
 */
public class LPHttpBase {

	/**
	 * The single client behind every request, assigned once in the constructor.
	 */
	private DefaultHttpClient httpClient = null;
	
	private DefaultHttpClient cookieHttpClient = null;
	
	public LPHttpBase() {
		httpClient = createHttpClient();
		// With browser-compatible cookie handling, a cookie set by one response is kept in the
		// client's cookie store and sent with later requests.
		HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);  
	}
	
	/**
	 * 关闭HttpClient，释放网络连接
	 */
	public void close() {
		if(httpClient != null) {
			// Expired connections are closed first, then shutdown closes the rest and releases the
			// pool; the httpClient field stays non-null afterwards.
			httpClient.getConnectionManager().closeExpiredConnections();  
	        httpClient.getConnectionManager().shutdown();
		}
	}

	public HttpResponse doHttpPost(String url) throws IOException {
		HttpPost httpPost = createHttpPost(url);
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, ArrayList<NameValuePair> params) throws IOException {
		HttpPost httpPost = createHttpPost(url);
		if(params != null && params != null) {
			// Pairs are sent as application/x-www-form-urlencoded with UTF-8 encoding, so a value
			// of "a b" is sent as a+b.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, List<LPHttpHeader> headers) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, String params) throws IOException {
		HttpPost httpPost = createHttpPost(url);
		if(params != null) {
			// StringEntity with a charset name sends the text as UTF-8 with content type
			// text/plain; a Content-Type passed as a header in the header overloads takes its
			// place.
			httpPost.setEntity(new StringEntity(params, HTTP.UTF_8));
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, ArrayList<NameValuePair> params, List<LPHttpHeader> headers) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		if(params != null) {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, String params, List<LPHttpHeader> headers) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		if(params != null) {
			httpPost.setEntity(new StringEntity(params, HTTP.UTF_8));
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, HttpEntity mHttpEntity) throws IOException {
		HttpPost httpPost = createHttpPost(url);
		if(mHttpEntity != null) {
			// A null entity leaves the POST with no body rather than failing.
			httpPost.setEntity(mHttpEntity);
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, List<LPHttpHeader> headers, HttpEntity mHttpEntity) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		if(mHttpEntity != null) {
			httpPost.setEntity(mHttpEntity);
		}
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doHttpPost(String url, List<LPHttpHeader> headers, String stringEntity) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		if(stringEntity != null) {
			httpPost.setEntity(new StringEntity(stringEntity, HTTP.UTF_8));
		}
		return executeHttpRequest(httpPost);
	}
	
	
	public HttpResponse doHttpGet(String url) throws IOException {
		// Query parameters must already be encoded into the URL; no body or parameter list is
		// attached.
		return executeHttpRequest(createHttpGet(url));
	}
	
	public HttpResponse doHttpGet(String url, List<LPHttpHeader> headers) throws IOException {
		return executeHttpRequest(createHttpGet(url, headers));
	}
	
	public HttpResponse doImageUpload(String url, List<LPHttpHeader> headers, ArrayList<NameValuePair> params, String fileKey, File[] files) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		// Text fields are added before files, so they come first in the multipart stream.
		MultipartEntity entity = new MultipartEntity();
		if(params != null) {
			for(NameValuePair p:params) {
				entity.addPart(p.getName(), new StringBody(p.getValue(), Charset.forName(HTTP.UTF_8)));
			}
		}
		
		if(files != null) {
			for(File file : files) {
				// Null or missing files are skipped without error, so when no file is usable the
				// request still goes out with only the text fields.
				if(file != null && file.exists()) {
					// Every file goes under the same part name, fileKey; for example, two files
					// with key img produce two img parts.
					entity.addPart(fileKey, new FileBody(file));
				}
			}
		}

		httpPost.setEntity(entity);
		return executeHttpRequest(httpPost);
	}
	
	public HttpResponse doImageUpload(String url, List<LPHttpHeader> headers, ArrayList<NameValuePair> params, Map<String, File> files) throws IOException {
		HttpPost httpPost = createHttpPost(url, headers);
		MultipartEntity entity = new MultipartEntity();
		if(params != null) {
			for(NameValuePair p:params) {
				entity.addPart(p.getName(), new StringBody(p.getValue(), Charset.forName(HTTP.UTF_8)));
			}
		}
		
		if(files != null) {
			// Each map key names its own part, and parts follow the map's iteration order, so a
			// HashMap gives no fixed order.
			Iterator<String> it = files.keySet().iterator();
			for(;it.hasNext();) {
				String key = it.next();
				File file = files.get(key);
				if(file != null && file.exists()) {
					entity.addPart(key, new FileBody(file));
				}
			}
		}

		httpPost.setEntity(entity);
		return executeHttpRequest(httpPost);
	}
	
	private HttpResponse executeHttpRequest(HttpRequestBase httpRequest) throws IOException {  
        HttpResponse hr = null;
        if(httpClient != null) {
        	// Dropping expired pooled connections before each call limits the reuse of old
        	// connections, since stale checking is turned off in createHttpParams.
        	httpClient.getConnectionManager().closeExpiredConnections();
        	// A fresh context for each call keeps execution state apart when several threads run
        	// requests at once; cookies still come from the client's own store.
        	HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
            hr = httpClient.execute(httpRequest, httpContext);  
        }
        // The result is null only when no client exists; otherwise execute either returns the
        // response or throws an IOException, which reaches the caller.
        return hr;
	}
	
	private HttpGet createHttpGet(String url) {
		return new HttpGet(url);
	}
	
	private HttpGet createHttpGet(String url, List<LPHttpHeader> heads) {
		HttpGet httpGet = new HttpGet(url);
		if(heads != null && heads.size() > 0) {
			for (int i=0;i<heads.size();i++) {
				LPHttpHeader mLPHttpHead = heads.get(i);
				// Headers whose value is the empty string are left out; the others are added with
				// addHeader, so a repeated key produces repeated headers.
				if(!"".equals(mLPHttpHead.value)) {
					httpGet.addHeader(mLPHttpHead.key, mLPHttpHead.value);
				}
			}
			return httpGet;
		} else {
			return httpGet;
		}
	}
	
	private HttpPost createHttpPost(String url, List<LPHttpHeader> heads) {
		HttpPost httpPost = new HttpPost(url);
		if(heads != null && heads.size() > 0) {
			for (int i=0;i<heads.size();i++) {
				LPHttpHeader mLPHttpHead = heads.get(i);
				// The same empty-value rule as for GET applies to POST headers.
				if(!"".equals(mLPHttpHead.value)) {
					httpPost.addHeader(mLPHttpHead.key, mLPHttpHead.value);
				}
			}
			return httpPost;
		} else {
			return httpPost;
		}
	}
	
	private HttpPost createHttpPost(String url) {
		return new HttpPost(url);
	}
	
	private static DefaultHttpClient createHttpClient() { 
		SchemeRegistry supportedScheme = new SchemeRegistry(); 
		PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedScheme.register(new Scheme("http", sf, 80)); 
		// For https on port 443, the client uses the default SSLSocketFactory.
		supportedScheme.register(new Scheme("https",SSLSocketFactory.getSocketFactory(),443)); 

		// 多线程的安全性Configuring HttpClient for use with Threads 
		HttpParams httpParams = createHttpParams(); 
		//  不使用重定向
		HttpClientParams.setRedirecting(httpParams, false);
		// ThreadSafeClientConnManager lets several threads execute requests on this one client at
		// the same time.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedScheme);
		// Because redirects are off, a 3xx response reaches the caller as it is, including its
		// Location header.
		return new DefaultHttpClient(ccm, httpParams);
	}
	
	private static HttpParams createHttpParams() { 
		HttpParams params = new BasicHttpParams();
		//不使用connection checkalive
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Connection and read timeouts come from LPHttpConfig, so an unresponsive server ends in
		// an IOException after those limits instead of blocking the calling thread indefinitely.
		HttpConnectionParams.setConnectionTimeout(params, LPHttpConfig.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, LPHttpConfig.SO_TIMEOUT);
		// Socket buffers are set to 2048 bytes.
		HttpConnectionParams.setSocketBufferSize(params, 2048);
		return params;
	}

	public DefaultHttpClient getHttpClient() {
		// Returns the live client itself, so settings changed on it apply to all later requests.
		return httpClient;
	}
}
