/*
 * Serializable notice entry holding an id, a title and a server timestamp, built only through its
 * three-argument constructor.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

public class MessageObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String notice_id;
	public String msg_title;
	/**
	 * Boxed Long allows null; unboxing a null value into a long throws NullPointerException.
	 */
	public Long serverTime;
	
	public MessageObj(String notice_id, String msg_title, Long serverTime) {
		super();
		this.notice_id = notice_id;
		this.msg_title = msg_title;
		this.serverTime = serverTime;
	}

	@Override
	public String toString() {
		return "MessageObj [notice_id=" + notice_id + ", msg_title=" + msg_title + ", serverTime=" + serverTime + "]";
	}
	
}
