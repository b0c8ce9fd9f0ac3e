/*
 * Serializable product record of ten string fields, with a constructor setting all of them,
 * matching getters and setters, and a toString that prints every field in declaration order.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

public class ProductObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are public as well as having accessors, so code may assign them directly and bypass
	 * the setters.
	 */
	public String id;//编号
	public String title;//标题
	public String sorcePath;//小图标
	public String imgPath;//大图
	public String subtitle;//副标题
	public String integralRebate;//获得积分
	public String gradId;
	/**
	 * Price, sale count and rebate are strings, so comparing or summing them needs parsing.
	 */
	public String salePrice;//销售价
	public String saleCount;//销售总量
	public String describeUrl;//网络地址
	
	/**
	 * Leaves every field null.
	 */
	public ProductObj() {
		super();
	}

	/**
	 * All ten parameters are String and are taken in field order, so arguments passed in the wrong
	 * order still compile and land in the wrong field.
	 */
	public ProductObj(String id, String title, String sorcePath,
			String imgPath, String subtitle, String integralRebate,
			String gradId, String salePrice, String saleCount,
			String describeUrl) {
		super();
		this.id = id;
		this.title = title;
		this.sorcePath = sorcePath;
		this.imgPath = imgPath;
		this.subtitle = subtitle;
		this.integralRebate = integralRebate;
		this.gradId = gradId;
		this.salePrice = salePrice;
		this.saleCount = saleCount;
		this.describeUrl = describeUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSorcePath() {
		return sorcePath;
	}

	public void setSorcePath(String sorcePath) {
		this.sorcePath = sorcePath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIntegralRebate() {
		return integralRebate;
	}

	public void setIntegralRebate(String integralRebate) {
		this.integralRebate = integralRebate;
	}

	public String getGradId() {
		return gradId;
	}

	public void setGradId(String gradId) {
		this.gradId = gradId;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getDescribeUrl() {
		return describeUrl;
	}

	public void setDescribeUrl(String describeUrl) {
		this.describeUrl = describeUrl;
	}

	/**
	 * Returns the constant 1L used as the serialization version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints null for any unset field, since each is concatenated as is.
	 */
	@Override
	public String toString() {
		return "ProductObj [id=" + id + ", title=" + title + ", sorcePath="
				+ sorcePath + ", imgPath=" + imgPath + ", subtitle=" + subtitle
				+ ", integralRebate=" + integralRebate + ", gradId=" + gradId
				+ ", salePrice=" + salePrice + ", saleCount=" + saleCount
				+ ", describeUrl=" + describeUrl + "]";
	}
	
	
}
