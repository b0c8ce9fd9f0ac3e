package com.velneria.juxiyou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velneria.juxiyou.model.MyOderObj2;

import org.junit.Test;

/** U11: a findMyOderList answer (ENDPOINTS.md §24) whose orders have lines fills MyOderObj2. */
public class LPJsonUtilTest {

	@Test
	public void fillsTheOrderListWithItsLinesAndRefunds() {
		String json = "{\"level\":\"A\",\"msgContent\":\"查询成功\","
				+ "\"currentPageObj\":{\"currentPage\":1,\"sumPageCount\":2,\"sumCount\":11,\"pageSize\":10,\"maxResult\":10,\"firstResult\":0},"
				+ "\"orderWarps\":[{\"orderId\":\"5002\",\"orderNum\":\"JX20240602000002\",\"orderDate\":\"2024-06-02 11:00:00\","
				+ "\"orderState\":\"B\",\"tradingState\":\"Y\",\"totalPayment\":\"2999.00\",\"carriage\":\"0.00\","
				+ "\"supplierName\":\"聚喜游自营旅行社\",\"supplierId\":\"1\",\"bonuspoint\":\"30\",\"refundIntegral\":\"0\","
				+ "\"refundMoney\":\"0.00\",\"hasEvaluated\":\"N\",\"orders\":["
				+ "{\"id\":\"6002\",\"commodityId\":\"101\",\"commodityTitle\":\"三亚5日4晚自由行（标准套餐）\",\"imgPath\":\"/image/commodity/101.jpg\","
				+ "\"unitPrice\":\"2999.00\",\"commodityCount\":\"1\",\"hasEvaluated\":\"N\",\"refund\":{\"state\":\"N\"}},"
				+ "{\"id\":\"6005\",\"commodityId\":\"203\",\"commodityTitle\":\"泰国普吉岛6日游\",\"imgPath\":\"/image/commodity/203.jpg\","
				+ "\"unitPrice\":\"3599.10\",\"commodityCount\":\"1\",\"hasEvaluated\":\"N\",\"refund\":{\"id\":\"7001\",\"state\":\"A\","
				+ "\"refundType\":\"REFUND_TYPE_REFUND\",\"refundMoney\":\"3599.10\",\"refundIntegral\":\"0\"}}]},"
				+ "{\"orderId\":\"5001\",\"orderNum\":\"JX20240601000001\",\"orderState\":\"A\",\"tradingState\":\"Y\",\"orders\":["
				+ "{\"id\":\"6001\",\"commodityTitle\":\"云南昆明大理丽江6日跟团游\",\"commodityCount\":\"2\"}]}]}";

		MyOderObj2 list = LPJsonUtil.parseJsonToBean(json, MyOderObj2.class);

		assertEquals("A", list.level);
		assertEquals(2, list.currentPageObj.sumPageCount);
		assertEquals(2, list.orderWarps.size());
		MyOderObj2.OrderWarps order = list.orderWarps.get(0);
		assertEquals("JX20240602000002", order.orderNum);
		assertEquals("聚喜游自营旅行社", order.supplierName);
		assertEquals(2, order.orders.size());
		assertEquals("6002", order.orders.get(0).id);
		assertEquals("三亚5日4晚自由行（标准套餐）", order.orders.get(0).commodityTitle);
		assertEquals("N", order.orders.get(0).refund.state);
		assertEquals("A", order.orders.get(1).refund.state);
		assertEquals("REFUND_TYPE_REFUND", order.orders.get(1).refund.refundType);
		assertEquals("3599.10", order.orders.get(1).refund.refundMoney);
		assertEquals("2", list.orderWarps.get(1).orders.get(0).commodityCount);
		assertNull(list.orderWarps.get(1).orders.get(0).refund);
	}
}
