/*
 * Mutable bean pairing a city name with its province; both stay null until their setters run.
 */
package com.velneria.juxiyou.model;

/**
 * 省份/城市（地区选择）
 */
public class City {
	private String province;
	private String name;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
