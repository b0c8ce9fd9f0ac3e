/*
 * HttpClient Cookie whose name, value, domain and path are set through setters. Every other
 * attribute is fixed: no comment, no expiry date, not persistent, not secure, version 0 and null
 * ports.
 */
package com.velneria.juxiyou.model;

import java.util.Date;

import org.apache.http.cookie.Cookie;

/**
 * 从本地恢复的cookie（无过期时间的会话cookie）
 */
public class MyCookie implements Cookie {
	private String name;
	private String value;
	private String domain;
	private String path;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getComment() {
		return null;
	}

	@Override
	public String getCommentURL() {
		return null;
	}

	@Override
	public Date getExpiryDate() {
		return null;
	}

	@Override
	public boolean isPersistent() {
		// false fits a cookie without an expiry date.
		return false;
	}

	@Override
	public String getDomain() {
		return domain;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public int[] getPorts() {
		return null;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public boolean isExpired(Date date) {
		// Never reports expired, whatever the date, matching the null expiry date.
		return false;
	}
}
