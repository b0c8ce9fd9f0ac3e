/*
 * Runs one HTTP request for a subclass and reports the outcome through an Android Handler. A
 * subclass supplies the method, URL, parameters, optional upload files and a parse step. run picks
 * GET, POST or image upload and hands the body from HttpInvoker to parse. It sends ON_FAILURE when
 * the body is empty or an IOException occurs. Callers start it with asynInvoke on a new thread or
 * synchInvoke on their own thread, and cancel detaches the handler so later results are dropped.
 */
package com.velneria.juxiyou.http;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 任务接口
 * 
 * 
 */
public abstract class BaseInvoker extends Thread {
	public enum HTTP_METHOD {
		METHOD_POST, METHOD_GET, METHOD_UPLOAD_IMAGE
	}

	public final static int ON_REQUEST_SUCCESS = 1000;
	public final static int ON_REQUEST_FAILURE = 1001;
	/**
	 * Message what codes; asynInvoke(int, int) replaces them before the thread starts, and run
	 * itself only ever sends ON_FAILURE.
	 */
	protected int ON_SUCCESS = ON_REQUEST_SUCCESS;
	protected int ON_FAILURE = ON_REQUEST_FAILURE;
	protected Activity ctx;
	private HttpInvoker httpInvoker;// http请求类
	private Handler handler;// 通过handler发送任务状态给前端

	// 获取HTTP请求方式
	public abstract HTTP_METHOD getRequestMethod();

	// 获取HTTP请求地址
	public abstract String getRequestUrl();

	// 获取HTTP请求参数
	public abstract List<NameValuePair> getParameters();

	// 获取HTTP请求上传文件
	public File[] getUploadFiles() {
		return null;
	}

	// 解析HTTP响应
	protected abstract void parse(String response);

	@SuppressWarnings("deprecation")
	public BaseInvoker(Activity ctx, Handler handler, String cookie) {
		this.ctx = ctx;
		this.handler = handler;
		httpInvoker = new HttpInvoker(cookie);
	}

	/**
	 * Nulling the handler first means any message the worker tries to send afterwards is skipped.
	 */
	public void cancel() {
		handler = null;
		httpInvoker.close();
	}

	@SuppressWarnings("unused")
	public void sendMessage(int what, Object o) {
		// Copying the field to a local keeps a cancel on another thread from nulling it between
		// the check and the send.
		Handler handler = this.handler;
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, o));
	}

	@Override
	public void run() {
		try {
			@SuppressWarnings("unused")
			long lTime = System.currentTimeMillis();
			String response = "";
			if (getRequestMethod() == HTTP_METHOD.METHOD_GET)// HTTP请求方式为GET请求
				response = httpInvoker.paseResponse(httpInvoker
						.doHttpGet(getRequestUrl()));
			else if (getRequestMethod() == HTTP_METHOD.METHOD_POST)// HTTP请求方式为POST请求
				response = httpInvoker.paseResponse(httpInvoker
						.doHttpPost(getRequestUrl(), getParameters()));
			else if (getRequestMethod() == HTTP_METHOD.METHOD_UPLOAD_IMAGE)// 上传图片
				response = httpInvoker.paseResponse(httpInvoker
						.doImageUpload(getRequestUrl(), getParameters(),
								getUploadFiles()));
			// An empty body also results when getRequestMethod returns null, because none of the
			// three branches then runs.
			if (response.equals("")) {// 响应结果为空
				Handler handler = this.handler;
				if (handler != null)
					handler.sendMessage(handler.obtainMessage(ON_FAILURE,
							"response null"));
			} else
				// 解析响应结果
				parse(response);
		} catch (IOException e) {
			// Only IOException is caught here, so an exception thrown from parse propagates out of
			// run.
			e.printStackTrace();
			Handler handler = this.handler;
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(ON_FAILURE,
						e.getMessage()));
		}
	}

	/**
	 * 异步任务execute方法
	 * 
	 * @param successWhat
	 *            The message's success what value
	 * @param failureWhat
	 *            The message's failure what value
	 */
	public synchronized void asynInvoke(int successWhat, int failureWhat) {
		// The codes are set before start so the worker thread sees them; a Thread starts only
		// once, so a second asynInvoke on the same instance throws IllegalThreadStateException.
		ON_SUCCESS = successWhat;
		ON_FAILURE = failureWhat;
		super.start();
	}

	/**
	 * 异步任务execute方法
	 */
	public synchronized void asynInvoke() {
		super.start();
	}

	/**
	 * 同步任务execute方法
	 */
	public synchronized void synchInvoke() {
		run();
	}

}
