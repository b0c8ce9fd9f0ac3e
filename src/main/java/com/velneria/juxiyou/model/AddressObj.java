/*
 * Serializable shipping-address record with public String fields, all set positionally by the
 * constructor.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressObj implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String address;
	public String contactsPhone;
	public String displayCreateTime;
	public String isUse;
	public String name;
	public String zipCode;
	public String province;
	public String city;
	public String country;
	public String isDefault;// 是否默认地址 Y/N

	/**
	 * Every argument is a String, so swapping two in a call still compiles; keep the order id,
	 * address, contactsPhone, displayCreateTime, isUse, name, zipCode, province, city, country,
	 * isDefault.
	 */
	public AddressObj(String id, String address, String contactsPhone, String displayCreateTime, String isUse,
			String name, String zipCode, String province, String city, String country, String isDefault) {
		super();
		this.id = id;
		this.address = address;
		this.contactsPhone = contactsPhone;
		this.displayCreateTime = displayCreateTime;
		this.isUse = isUse;
		this.name = name;
		this.zipCode = zipCode;
		this.province = province;
		this.city = city;
		this.country = country;
		this.isDefault = isDefault;
	}
}
