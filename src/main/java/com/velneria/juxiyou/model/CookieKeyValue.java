/*
 * Serializable cookie record fixed at construction. Name, value, path and domain have getters but
 * no setters, so a changed cookie needs a new object.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * 保存到本地的一条cookie
 */
public class CookieKeyValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String path;
	private String domain;

	public CookieKeyValue(String name, String value, String path, String domain) {
		super();
		this.name = name;
		this.value = value;
		this.path = path;
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getPath() {
		return path;
	}

	public String getDomain() {
		return domain;
	}
}
