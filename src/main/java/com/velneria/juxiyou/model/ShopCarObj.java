/*
 * Serializable cart-entry bean with private fields behind getters and setters, mixing int, double
 * and String types for its amounts, plus two boolean flags and a number that the full constructor
 * does not set.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

public class ShopCarObj implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int total;
	private String id;
	private String name;
	/**
	 * Amounts use different types: totalPayment and freePrice are int, commoditySalePrice is a
	 * String and payment is a double, so combining them needs conversion and the int values hold
	 * no fraction.
	 */
	private int totalPayment;
	private int freePrice;
	private String commoditySalePrice;
	private int cmdCount;
	private String commodityTitle;
	private double payment;
	private String spcId;
	private String imgPath;
	private int commodityStock;
	/**
	 * isChecked, number and jiaCheck are not constructor parameters; after either constructor they
	 * are false, 0 and false until their setters run.
	 */
	private boolean isChecked;
	private int number;
	private boolean jiaCheck;
	
	/**
	 * Leaves every String null and every number and flag at zero or false.
	 */
	public ShopCarObj() {
		super();
	}

	/**
	 * Sets twelve fields in declaration order; spcId and imgPath are adjacent String parameters,
	 * so swapping them compiles and stores each in the other's field.
	 */
	public ShopCarObj(int total, String id, String name, int totalPayment,
			int freePrice, String commoditySalePrice, int cmdCount,
			String commodityTitle, double payment, String spcId,
			String imgPath, int commodityStock) {
		super();
		this.total = total;
		this.id = id;
		this.name = name;
		this.totalPayment = totalPayment;
		this.freePrice = freePrice;
		this.commoditySalePrice = commoditySalePrice;
		this.cmdCount = cmdCount;
		this.commodityTitle = commodityTitle;
		this.payment = payment;
		this.spcId = spcId;
		this.imgPath = imgPath;
		this.commodityStock = commodityStock;
	}
	
	public boolean isJiaCheck() {
		return jiaCheck;
	}

	public void setJiaCheck(boolean jiaCheck) {
		this.jiaCheck = jiaCheck;
	}

	public int getCommodityStock() {
		return commodityStock;
	}

	public void setCommodityStock(int commodityStock) {
		this.commodityStock = commodityStock;
	}

	/**
	 * Accessor pair named isChecked and setChecked, the JavaBeans form for a boolean property
	 * called checked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getTotalPayment() {
		return totalPayment;
	}
	
	public void setTotalPayment(int totalPayment) {
		this.totalPayment = totalPayment;
	}
	
	public int getFreePrice() {
		return freePrice;
	}
	
	public void setFreePrice(int freePrice) {
		this.freePrice = freePrice;
	}
	
	public String getCommoditySalePrice() {
		return commoditySalePrice;
	}
	
	public void setCommoditySalePrice(String commoditySalePrice) {
		this.commoditySalePrice = commoditySalePrice;
	}
	
	public int getCmdCount() {
		return cmdCount;
	}
	
	public void setCmdCount(int cmdCount) {
		this.cmdCount = cmdCount;
	}
	
	public String getCommodityTitle() {
		return commodityTitle;
	}
	
	public void setCommodityTitle(String commodityTitle) {
		this.commodityTitle = commodityTitle;
	}
	
	public double getPayment() {
		return payment;
	}
	
	public void setPayment(double payment) {
		this.payment = payment;
	}
	
	public String getSpcId() {
		return spcId;
	}
	
	public void setSpcId(String spcId) {
		this.spcId = spcId;
	}
	
	public String getImgPath() {
		return imgPath;
	}
	
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	
}
