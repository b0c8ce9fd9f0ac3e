/*
 * Models a paged order-list response: top-level level and msgContent strings, a CurrentPageObj
 * with paging counters, and a list of OrderWarps, each holding its own list of Orders, each of
 * which may carry one Refund. Every class here is Serializable with serialVersionUID 1L and has
 * only public fields, so callers read and write the data directly.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOderObj2 implements Serializable {

	private static final long serialVersionUID = 1L;
    public String level;
    public String msgContent;
    public CurrentPageObj currentPageObj;
    public ArrayList<OrderWarps> orderWarps;
    
    /**
     * Inner, not static, class: an instance can only be created through an enclosing MyOderObj2
     * and keeps a reference to it, which is serialized along with it.
     */
    public class CurrentPageObj implements Serializable{
		private static final long serialVersionUID = 1L;
		public int pageSize;
		public int sumPageCount;
		public int maxResult;
		public int sumCount;
		public int currentPage;
		public int firstResult;
    }
    
    public class OrderWarps implements Serializable{
		private static final long serialVersionUID = 1L;
    	public String orderState;//主订单状态
    	/**
    	 * Money, points and counts in these classes are held as strings, so any arithmetic on them
    	 * needs parsing first.
    	 */
    	public String totalPayment;////订单总价 
    	public String orderNum; //订单号
    	public String tradingState;//交易状态 
    	public String carriage; //运费
    	public ArrayList<Orders> orders; //子订单
    	public String bonuspoint;//返还积分
    	public String orderId;//主订单编号
    	public String refundIntegral;//退款奖励积分
    	public String refundMoney;//退款金额
    	public String orderDate;//购买日期
    	public String hasEvaluated;////是否已经被评论
    	public String supplierName;//供应商名字
    	public String supplierId;////供应商编号
    	public int curposition;//自定义当前点击位置
    }

    public static class Orders implements Serializable{
		private static final long serialVersionUID = 1L;
    	public String commodityTitle;//商品名称
    	public String unitPrice;//单价 
    	public String commodityId; //商品Id
    	public String commodityCount;//购买数量 
    	public String imgPath; //商品图片地址
    	public Refund refund; //退款
    	public String id; //商品ID
    	public String hasEvaluated;////是否已经被评论
    	public int indext ; //自定义手动归位
    	public int position ; //当前点击位置
    }

    public static class Refund implements Serializable{
		private static final long serialVersionUID = 1L;
    	public String refundType;// 退款类型 退款 ,退货,换货
    	public String refundIntegral;//退款返还积分
    	public String refundMoney;//退款退货金额 
    	public String id;// id
    	public String state;//退款状态
    }
}
