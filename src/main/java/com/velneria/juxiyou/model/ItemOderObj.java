/*
 * Holds one order line and its refund details as public string fields, plus a JSONArray of orders.
 * Values are set through the twelve-argument constructor or the setters and read back unchanged,
 * and nothing is parsed or validated here. It implements Serializable, with orders excluded by
 * transient.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 我的订单对象数据
 * 
 *
 */
public class ItemOderObj implements Serializable {
	
	public String idOrders;
	public String commodityTitle;
	public String imgPath;
	/**
	 * Count and price are stored as text, so any arithmetic needs parsing by the caller, and a
	 * non-numeric value is not rejected here.
	 */
	public String commodityCount;
	public String unitPrice;
	public String commodityId;
	public String idrefund;
	public String refundMoneyRefund;
	public String staterefund;
	public String refundIntegralRefund;
	public String refundType;
	/**
	 * Java serialization skips this transient field, so after a round trip it reads back as null
	 * while every string field survives.
	 */
	public transient JSONArray orders;

	/**
	 * Arguments map to fields in declaration order, the eleven strings first and the JSONArray
	 * last. Swapping two of them compiles without error because they share the String type.
	 */
	public ItemOderObj(String idOrders, String commodityTitle, String imgPath,
			String commodityCount, String unitPrice, String commodityId,String idrefund,String refundMoneyRefund,String staterefund,String refundIntegralRefund,String refundType,JSONArray orders) {
		super();
		this.idOrders = idOrders;
		this.commodityTitle = commodityTitle;
		this.imgPath = imgPath;
		this.commodityCount = commodityCount;
		this.unitPrice = unitPrice;
		this.commodityId = commodityId;
		this.idrefund = idrefund;
		this.refundMoneyRefund = refundMoneyRefund;
		this.staterefund = staterefund;
		this.refundIntegralRefund = refundIntegralRefund;
		this.refundType = refundType;
		this.orders = orders;
	}
  /**
   * Leaves every field null, for callers that fill the object through setters.
   */
  public ItemOderObj(){
	 
  }
	public String getIdOrders() {
		return idOrders;
	}

	public void setIdOrders(String idOrders) {
		this.idOrders = idOrders;
	}

	public String getCommodityTitle() {
		return commodityTitle;
	}

	public void setCommodityTitle(String commodityTitle) {
		this.commodityTitle = commodityTitle;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getCommodityCount() {
		return commodityCount;
	}

	public void setCommodityCount(String commodityCount) {
		this.commodityCount = commodityCount;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getIdrefund() {
		return idrefund;
	}

	public void setIdrefund(String idrefund) {
		this.idrefund = idrefund;
	}

	public String getRefundMoneyRefund() {
		return refundMoneyRefund;
	}

	public void setRefundMoneyRefund(String refundMoneyRefund) {
		this.refundMoneyRefund = refundMoneyRefund;
	}

	public String getStaterefund() {
		return staterefund;
	}

	public void setStaterefund(String staterefund) {
		this.staterefund = staterefund;
	}

	public String getRefundIntegralRefund() {
		return refundIntegralRefund;
	}

	public void setRefundIntegralRefund(String refundIntegralRefund) {
		this.refundIntegralRefund = refundIntegralRefund;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	
	public JSONArray getOrders() {
		return orders;
	}

	/**
	 * Stores the given reference, so later changes to that JSONArray show through getOrders.
	 */
	public void setOrders(JSONArray orders) {
		this.orders = orders;
	}

	@Override
	public String toString() {
		// Includes orders through JSONArray.toString, so a large array makes a long string, and a
		// null field prints as null.
		return "ItemOderObj [idOrders=" + idOrders + ", commodityTitle="
				+ commodityTitle + ", imgPath=" + imgPath + ", commodityCount="
				+ commodityCount + ", unitPrice=" + unitPrice
				+ ", commodityId=" + commodityId + ", idrefund=" + idrefund
				+ ", refundMoneyRefund=" + refundMoneyRefund + ", staterefund="
				+ staterefund + ", refundIntegralRefund="
				+ refundIntegralRefund + ", refundType=" + refundType
				+ ", orders=" + orders + "]";
	}

	

	

	
	
}
