/*
 * Serializable category keeping only an id and a name; getName supplies the text GoodsSortAdapter
 * shows.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * 商品分类
 */
public class ProductCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;

	/** 第二、三个参数（上级分类、图标）调用处传 null，不保存 */
	public ProductCategory(String id, String parentId, String imgPath, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
