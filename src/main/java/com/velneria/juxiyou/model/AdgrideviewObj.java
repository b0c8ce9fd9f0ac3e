/*
 * Serializable advertising entry for the home page data, holding three public string fields:
 * idChecked, isChecked and value. It offers an empty constructor and a full one, plain accessors,
 * and a toString that lists all three fields.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * 首页数据对象广告数据
 * 
 *
 */
public class AdgrideviewObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String idChecked;
	/**
	 * The checked flag is held as text rather than a boolean, so callers compare string values,
	 * and it is null when built with the empty constructor.
	 */
	public String isChecked;
	public String value;

	public AdgrideviewObj(){
		
	}
	
	public AdgrideviewObj(String idChecked, String isChecked, String value) {
		super();
		this.idChecked = idChecked;
		this.isChecked = isChecked;
		this.value = value;
	}
	
	
	public String getIdChecked() {
		return idChecked;
	}


	public void setIdChecked(String idChecked) {
		this.idChecked = idChecked;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "AdgrideviewObj [idChecked=" + idChecked + ", isChecked="
				+ isChecked + ", value=" + value + "]";
	}
	
}
