/*
 * Holds one order record as public string fields grouped into main-order, item and return/refund
 * sections, plus an optional JSON array of nested orders. A caller fills the fields through the
 * 25-argument constructor or the setters, and reads them back through the getters or directly,
 * since each field is public. Values such as prices, counts and points are kept as text, so any
 * arithmetic needs parsing by the caller. The class can pass through Java serialization, but the
 * nested array is left out of that stream.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Relies on default Java serialization with no custom read or write hooks, so every non-transient
 * field is written as it stands.
 */
public class MyOderObj implements Serializable {

	/**
	 * Fixed at 1 so serialized instances keep matching the class; a different value would make
	 * ObjectInputStream reject streams written earlier with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/* 主订单 */
	public String refundMoney;// 子订单 退款金额折算人名币
	public String orderState;// 订单状态
	public String supplierName;
	public String supplierId;// 供应商Id
	public String carriage;// 운송 Carriage
	public String orderDate;// 购买日期
	public String orderNum;// 订单号
	public String tradingState;// 交易状态
	public String hasEvaluated;// 是否评论
	public String refundIntegral;// 子订单 退款奖励积分
	public String totalPayment;// 总支付金额
	public String orderId;
	public String bonuspoint;// 获得积分

	/* 子订单 */
	public String idOrders;// 商品Id
	public String commodityTitle;// 商品姓名
	public String imgPath;// 图片地址
	public String commodityCount;// 购买数量
	public String unitPrice;// 单价
	public String commodityId;//商品 的id
	
	/* 退貨 */
	public String idrefund;// 退换货 id
	public String refundMoneyRefund;// 退货金额
	public String staterefund;// 退货状态
	public String refundIntegralRefund;// 退货返还积分
	public String refundType;// 退货类型 退款，退货，换货

	/**
	 * Marked transient, so default serialization skips it and a deserialized copy has null here
	 * even when the sender held an array; the string fields travel with the object.
	 */
	public transient JSONArray orders;

	/**
	 * Assigns each argument to the field of the same name without checks, so nulls and empty
	 * strings are stored as given. All parameters but the last are String, so two arguments
	 * swapped by position still compile and land in the wrong fields; keep the parameter order in
	 * step with the field list when adding a field.
	 */
	public MyOderObj(String refundMoney, String orderState,
			String supplierName, String supplierId, String carriage,
			String orderDate, String orderNum, String tradingState,
			String hasEvaluated, String refundIntegral, String totalPayment,
			String orderId, String bonuspoint, String idOrders,
			String commodityTitle, String imgPath, String commodityCount,
			String unitPrice, String commodityId,String idrefund, String refundMoneyRefund,
			String staterefund, String refundIntegralRefund, String refundType,
			JSONArray orders) {
		super();
		this.refundMoney = refundMoney;
		this.orderState = orderState;
		this.supplierName = supplierName;
		this.supplierId = supplierId;
		this.carriage = carriage;
		this.orderDate = orderDate;
		this.orderNum = orderNum;
		this.tradingState = tradingState;
		this.hasEvaluated = hasEvaluated;
		this.refundIntegral = refundIntegral;
		this.totalPayment = totalPayment;
		this.orderId = orderId;
		this.bonuspoint = bonuspoint;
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
	 * Each getter returns its field as stored and each setter replaces it with no validation; the
	 * public fields allow the same access directly, so neither path can enforce a format.
	 */
	public String getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTradingState() {
		return tradingState;
	}

	public void setTradingState(String tradingState) {
		this.tradingState = tradingState;
	}

	public String getHasEvaluated() {
		return hasEvaluated;
	}

	public void setHasEvaluated(String hasEvaluated) {
		this.hasEvaluated = hasEvaluated;
	}

	public String getRefundIntegral() {
		return refundIntegral;
	}

	public void setRefundIntegral(String refundIntegral) {
		this.refundIntegral = refundIntegral;
	}

	public String getTotalPayment() {
		return totalPayment;
	}

	public void setTotalPayment(String totalPayment) {
		this.totalPayment = totalPayment;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBonuspoint() {
		return bonuspoint;
	}

	public void setBonuspoint(String bonuspoint) {
		this.bonuspoint = bonuspoint;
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

	/**
	 * Returns the held array itself rather than a copy, so changes made through the result show up
	 * in this object.
	 */
	public JSONArray getOrders() {
		return orders;
	}

	public void setOrders(JSONArray orders) {
		this.orders = orders;
	}

	/**
	 * Static accessor for the serialization constant; it always yields 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Builds a one-line dump of every field in declaration order; null fields print as "null",
		// and the array prints through JSONArray's own toString, so a large nested order list
		// makes this string long.
		return "MyOderObj [refundMoney=" + refundMoney + ", orderState="
				+ orderState + ", supplierName=" + supplierName
				+ ", supplierId=" + supplierId + ", carriage=" + carriage
				+ ", orderDate=" + orderDate + ", orderNum=" + orderNum
				+ ", tradingState=" + tradingState + ", hasEvaluated="
				+ hasEvaluated + ", refundIntegral=" + refundIntegral
				+ ", totalPayment=" + totalPayment + ", orderId=" + orderId
				+ ", bonuspoint=" + bonuspoint + ", idOrders=" + idOrders
				+ ", commodityTitle=" + commodityTitle + ", imgPath=" + imgPath
				+ ", commodityCount=" + commodityCount + ", unitPrice="
				+ unitPrice + ", commodityId=" + commodityId + ", idrefund="
				+ idrefund + ", refundMoneyRefund=" + refundMoneyRefund
				+ ", staterefund=" + staterefund + ", refundIntegralRefund="
				+ refundIntegralRefund + ", refundType=" + refundType
				+ ", orders=" + orders + "]";
	}

}
