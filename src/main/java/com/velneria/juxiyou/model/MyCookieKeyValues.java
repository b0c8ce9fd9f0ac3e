/*
 * Serializable wrapper around a list of cookie key-value entries, so the whole list can be stored
 * as one object.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * cookies键值
 * 
 *
 */
public class MyCookieKeyValues implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, and setCk replaces the reference rather than copying the entries.
	 */
	List<CookieKeyValue> ck=new ArrayList<CookieKeyValue>();

	public List<CookieKeyValue> getCk() {
		return ck;
	}

	public void setCk(List<CookieKeyValue> ck) {
		this.ck = ck;
	}
}
