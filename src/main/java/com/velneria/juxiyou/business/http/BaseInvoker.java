/*
 * Runs one HTTP request on its own thread and reports back through a Handler. A subclass supplies
 * the URL, method, parameters, optional upload files and a parse step. run picks GET, POST or
 * upload on HttpInvoker and reads the response as a string. An empty string or an IOException
 * posts ON_FAILURE. Otherwise parse runs on the same worker thread and must post its own result,
 * for example with sendMessage and ON_SUCCESS. cancel drops the handler, so later messages are
 * discarded.
 */
package com.velneria.juxiyou.business.http;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class  BaseInvoker extends Thread
{
	/**
	 * Default to 1000 and 1001; asynInvoke(int, int) replaces them for this run.
	 */
	protected int ON_SUCCESS = ON_REQUEST_SUCCESS;
	protected int ON_FAILURE = ON_REQUEST_FAILURE;
	
	public static final int ON_REQUEST_SUCCESS = 1000;
	public static final int ON_REQUEST_FAILURE = 1001;
	
	/**
	 * 接口调用的context
	 */
	protected Activity ctx;
	
	private Handler handler;
	
	private HttpInvoker httpInvoker;
	
	public BaseInvoker(Activity ctx,Handler handler, String accessToken)
	{
		this.ctx = ctx;
		this.handler = handler;
		this.httpInvoker = new HttpInvoker(accessToken);
	}
	
	/**
	 * 取得接口URL
	 * @return
	 */
	public abstract String getRequestUrl();
	/**
	 * 取得接口方法
	 * @return
	 */
	public abstract HTTP_METHOD getRequestMethod();
	/**
	 * 取得接口请求参数
	 * @return
	 */
	public abstract List<NameValuePair> getParameters();
	/**
	 * 接收接口获取相应回来的数据 转化成指定的数据格式
	 * @param response
	 */
	protected abstract void parse(String response);
	/**
	 * 获取上传文件列表
	 */
	public File[]	 getUploadFiles() {
		// Returns null by default; only the upload branch of run reads it.
		return null;
	}
	
	/**
 	 * 中断接口调用
	 */
	public void cancel()
	{
		this.handler = null;
		httpInvoker.close();
	}
	
	/**
	 * 发送消息给handler
	 * @param what
	 * @param object
	 */
	public void sendMessage(final int what,final Object object)
	{
		// The field is copied to a local so that a cancel between the null check and the send
		// cannot null it underneath.
		Handler handler = this.handler;
		if(handler!=null)
		handler.sendMessage(handler.obtainMessage(what, object));
	}
	
	@Override
	public void run()
	{
		try
		{
			String resp = "";
			// A method other than the three handled leaves resp as "", which is then reported as a
			// failure.
			if(this.getRequestMethod()==HTTP_METHOD.METHOD_GET)
			{
				resp = httpInvoker.paseResponse(httpInvoker.doHttpGet(getRequestUrl()));
			}
			else if (this.getRequestMethod() == HTTP_METHOD.METHOD_POST)
			{
				resp = httpInvoker.paseResponse(httpInvoker.doHttpPost(getRequestUrl(), getParameters()));
			}
			else if(this.getRequestMethod()==HTTP_METHOD.METHOD_UPLOAD_IMAGE)
			{
				resp = httpInvoker.paseResponse(httpInvoker.doImageUpload(getRequestUrl(),getParameters(),getUploadFiles()));
			}
			if(resp.equals(""))
			{
				Handler handler = this.handler;
				if(handler!=null)
					handler.sendMessage(handler.obtainMessage(ON_FAILURE, "response null"));
			}
			else
			{
				parse(resp);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Handler handler = this.handler;
			if(handler!=null)
				handler.sendMessage(handler.obtainMessage(ON_FAILURE,e.getMessage()));
		}
	}
	
	/**
	 * 异步启动(有成功和失败的拓展消息)
	 * @param onSucceseWhat
	 * @param onFailureWhat
	 */
	public synchronized void asynInvoke(int onSucceseWhat, int onFailureWhat)
	{
		ON_SUCCESS = onSucceseWhat;
		ON_FAILURE = onFailureWhat;
		// Thread.start may be called only once, so a second asynInvoke on the same object throws
		// IllegalThreadStateException.
		super.start();
	}
	
	public synchronized void asynInvoke()
	{
		super.start();
	}
	
	/**
	 * 同步执行
	 */
	public synchronized void synchInvoke()
	{
		// Runs the request on the caller's thread and blocks until parse returns. Unlike
		// asynInvoke, it can be repeated.
		run();
	}
	
	public enum HTTP_METHOD
	{
		METHOD_POST,METHOD_GET,METHOD_UPLOAD_IMAGE
	}
}
