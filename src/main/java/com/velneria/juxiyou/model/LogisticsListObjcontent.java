/*
 * Immutable pair of a time string and its tracking text, set once in the constructor.
 */
package com.velneria.juxiyou.model;

/**
 * 物流跟踪的一条记录
 */
public class LogisticsListObjcontent {
	private String time;
	private String context;

	public LogisticsListObjcontent(String time, String context) {
		super();
		this.time = time;
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
