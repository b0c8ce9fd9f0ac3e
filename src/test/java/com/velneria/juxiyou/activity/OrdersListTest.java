/*
 * Checks the member's order screens as the server's demo orders show them. It covers the paged
 * list's rows with their state text and buttons, and the older list that shows one row per order
 * line. It also covers the detail reached from a row, paying from it, and the confirm, delete and
 * logistics actions. Several tests first change server data through post, by submitting orders or
 * carts, so the screens show extra rows.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.MyOrderAdapter;
import com.velneria.juxiyou.model.MyOderObj;
import com.velneria.juxiyou.weight.view.XListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders from the Me tab, the older list, order detail and paying, confirm, delete, logistics. */
public class OrdersListTest extends OrdersScreens {

	/** The row's buttons that show, in the row's order. */
	private static String buttons(View row) {
		// Joins the labels of the shown buttons in the fixed id order with spaces and trims the
		// trailing one. A row showing only 删除订单 yields "删除订单"; a row showing none yields "".
		String out = "";
		int[] ids = { R.id.detail_return_money, R.id.ftv_comments, R.id.delete_order, R.id.view_logistics, R.id.confirm_receipt };
		for (int id : ids) {
			out += shown(row, id) ? text(row, id) + " " : "";
		}
		return out.trim();
	}

	@Test
	public void myOrdersPageByPageWithStatesAndButtons() throws Exception {
		loggedIn();
		// Four new orders come first in the list. With the seven demo orders that makes 11, so
		// 5007 falls off the first page of 10 until the footer loads the next page.
		for (int i = 0; i < 4; i++) {
			post("/phone/order/submitOrderForNowBuy", "sessionId", sid(), "commodityId", "301", "buyCount", "1", "dlyId", "9001");
		}
		MyOderActivity2 orders = openMyOrders();
		assertEquals(10, adapter(orders).getCount());

		View shipped = row(orders, "5003");
		assertEquals("购买时间：2024-06-03 09:15:00", text(shipped, R.id.tv_date));
		assertEquals("旅行收纳袋六件套（湖蓝色）", text(shipped, R.id.my_oder_title_my));
		assertEquals("共2件商品", text(shipped, R.id.total_number));
		assertEquals("合计：¥88.00", text(shipped, R.id.total_price_order));
		assertEquals("(含运费¥10.00)", text(shipped, R.id.tv_freight));
		// Each entry holds an order id, its state text and its shown buttons. The id doubles as
		// the assertion message, so a failure names the order. 5006's state text ends with a
		// space, as the screen shows it.
		String[][] expected = { { "5001", "待付款", "删除订单" }, { "5002", "待发货", "退款申请 确认收货" },
				{ "5003", "待收货", "退款申请 查看物流 确认收货" }, { "5004", "交易成功", "待评价 删除订单 查看物流" },
				{ "5005", "待发货", "退款审核中 确认收货" }, { "5006", "交易关闭 ", "删除订单" } };
		for (String[] order : expected) {
			View row = row(orders, order[0]);
			assertEquals(order[0], order[1], text(row, R.id.success_or_failure));
			assertEquals(order[0], order[2], buttons(row));
		}
		assertEquals(-1, indexOf(orders, "5007"));

		XListView list = list(orders);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		until(() -> adapter(orders).getCount() == 11);
		assertEquals(10, indexOf(orders, "5007"));
		assertEquals("已评价 删除订单 查看物流", buttons(row(orders, "5007")));
	}

	@Test
	public void olderListShowsThePhonesOrdersOneRowPerLine() throws Exception {
		loggedIn();
		// Adding commodity 301 and ordering both lines of the second cart group creates one new
		// two-line order. That takes the older list from 7 rows to 9.
		post("/phone/shoppingCart/saveShoppingCart", "sessionId", sid(), "commodityId", "301", "cmdCount", "1");
		JSONArray lines = post("/phone/shoppingCart/findShoppingCarts", "sessionId", sid())
				.getJSONArray("shoppingCarts").getJSONObject(1).getJSONArray("shoppingCartWarps");
		String both = lines.getJSONObject(0).getString("spcId") + "," + lines.getJSONObject(1).getString("spcId") + ",";
		post("/phone/order/submitOderByShoppingCart", "sessionId", sid(), "ckShoppingCartIdArr", both, "dlyId", "9001",
				"deductibleIntegral", "0");

		MyOderActivity older = open(MyOderActivity.class, new Intent());
		XListView list = older.findViewById(R.id.orderListview);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		until(() -> adapter.getCount() == 9);
		View first = adapter.getView(0, null, list), second = adapter.getView(1, null, list);
		assertEquals("旅行收纳袋六件套（烟灰色）", text(first, R.id.my_oder_title_my));
		assertEquals("X2", text(first, R.id.count));
		// The date header shows only on an order's first line. The second row, the order's last
		// line, carries the order's total.
		assertTrue(shown(first, R.id.date_transactions));
		assertEquals("旅行收纳袋六件套（湖蓝色）", text(second, R.id.my_oder_title_my));
		assertFalse(shown(second, R.id.date_transactions));
		assertEquals("合计：¥117.00", text(second, R.id.total_price_order));
		assertEquals("交易成功", text(adapter.getView(2, null, list), R.id.success_or_failure));
	}

	private OrderDetailActivity openDetail(MyOderActivity2 orders, String orderId) throws Exception {
		XListView list = list(orders);
		// performItemClick positions count header views, so the order's adapter index is shifted
		// by the header count.
		int position = indexOf(orders, orderId) + list.getHeaderViewsCount();
		list.performItemClick(row(orders, orderId), position, position);
		OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
		until(() -> detail.findViewById(R.id.content_scrll).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void orderDetailFromARow() throws Exception {
		loggedIn();
		OrderDetailActivity detail = openDetail(openMyOrders(), "5003");
		assertEquals("旅行好物专营店", text(detail, R.id.current_detail_name_order));
		assertEquals("JX20240603000003", text(detail, R.id.order_number));
		assertEquals("待收货", text(detail, R.id.orderDes));
		assertEquals("购买数量：2", text(detail, R.id.buyNum));
		assertEquals("购买时间：2024-06-03 09:15:00", text(detail, R.id.buyTime));
		assertEquals(View.GONE, detail.findViewById(R.id.goPay).getVisibility());
		ListAdapter lines = ((android.widget.ListView) detail.findViewById(R.id.order_listview)).getAdapter();
		assertEquals(1, lines.getCount());
		assertEquals("X2", text(lines.getView(0, null, null), R.id.count));
	}

	@Test
	public void payAnUnpaidOrderFromItsDetail() throws Exception {
		loggedIn();
		OrderDetailActivity detail = openDetail(openMyOrders(), "5001");
		assertEquals("待付款", text(detail, R.id.orderDes));
		click(detail, R.id.goPay);
		// Paying passes the order on in two ways. Prefs keep the number and amount, and the intent
		// for result carries type, count and total. The confirm screen then shows the same order
		// number.
		assertEquals("JX20240601000001", prefs().getString("ORDER_NUM"));
		assertEquals("6560.00", prefs().getString("ORDER_PAYMENT"));
		Intent pay = shadowOf(detail).peekNextStartedActivityForResult().intent;
		assertEquals(22, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
		assertEquals("3", pay.getStringExtra("TYPE_FRAGMENT"));
		assertEquals("2", pay.getStringExtra("SHOPING_NUM"));
		assertEquals(6560.0, pay.getDoubleExtra("SHOPCAR_TOTALPRICE", 0), 0.001);
		ConfirmPayActivity confirm = follow(detail, ConfirmPayActivity.class);
		assertTrue(text(confirm, R.id.order_number).contains("JX20240601000001"));
	}

	@Test
	public void confirmReceipt() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5003").findViewById(R.id.confirm_receipt).performClick();
		untilToast("已确认订单~");
		// Confirming changes both sides: the row's text becomes 交易成功 and the server's state
		// becomes D.
		assertEquals("交易成功", text(row(orders, "5003"), R.id.success_or_failure));
		assertEquals("D", serverOrder("5003").getString("orderState"));
	}

	@Test
	public void deleteAnOrderAfterItsDialog() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5001").findViewById(R.id.delete_order).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除订单?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilToast("已删除订单~");
		assertEquals(-1, indexOf(orders, "5001"));
		// All seven demo orders fit on one page, so deleting 5001 leaves six, and the server no
		// longer holds it.
		assertEquals(6, adapter(orders).getCount());
		assertNull(serverOrder("5001"));
	}

	@Test
	public void logisticsOfAShippedOrder() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5003").findViewById(R.id.view_logistics).performClick();
		LogisticsActivity logistics = follow(orders, LogisticsActivity.class);
		// The header fields fill in when the trace arrives. The steps list fills separately, so it
		// is awaited on its own, newest step first.
		until(() -> "SF1234567890".equals(text(logistics, R.id.wuliu_mun)));
		assertEquals("顺丰速运", text(logistics, R.id.wuliu_company));
		assertEquals("95338", text(logistics, R.id.phone_content));
		XListView steps = logistics.findViewById(R.id.xListView);
		ListAdapter adapter = ((HeaderViewListAdapter) steps.getAdapter()).getWrappedAdapter();
		until(() -> adapter.getCount() == 3);
		View newest = adapter.getView(0, null, steps);
		assertEquals("【广州市】快件已到达广州天河集散中心", text(newest, R.id.contnet));
	}

	private static MyOrderAdapter olderAdapter(MyOderActivity older) {
		return (MyOrderAdapter) ((HeaderViewListAdapter) ((XListView) older.findViewById(R.id.orderListview)).getAdapter())
				.getWrappedAdapter();
	}

	@Test
	public void olderListShowsTheLoggedInPhonesOrders() throws Exception {
		// a new member, who has no orders, does not get the demo member's
		String phone = "13100000002";
		post("/phone/account/sendPhoneAuth", "phone", phone);
		post("/phone/account/register", "account", phone, "password", "654321", "dynamicCode", server.lastCode(phone));
		// Only USER_PHONE names the new member; no session is saved. The wait ends after the
		// loading dialog has been shown and dismissed, and the list must then be empty.
		prefs().save("USER_PHONE", phone);
		MyOderActivity older = open(MyOderActivity.class, new Intent());
		until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, olderAdapter(older).getCount());
	}

	@Test
	public void olderListKeepsEachLinesRefundAndReloadsAfterConfirmAndDelete() throws Exception {
		loggedIn();
		MyOderActivity older = open(MyOderActivity.class, new Intent());
		MyOrderAdapter adapter = olderAdapter(older);
		XListView list = older.findViewById(R.id.orderListview);
		until(() -> adapter.getCount() == 7);
		// newest first: 5004 5003 5002 5001 5005 (refund under review) 5006 5007 (no refund)
		assertEquals("A", adapter.getItem(4).staterefund);
		assertNull(adapter.getItem(5).staterefund);

		// Row 1 is 5003. Confirming it should update that row to D in place. The wait also ends if
		// the count changes, so the next assertion catches a reload that lost or added rows.
		adapter.getView(1, null, list).findViewById(R.id.confirm_receipt).performClick();
		untilToast("已确认订单~");
		until(() -> "D".equals(adapter.getItem(1).orderState) || adapter.getCount() != 7);
		assertEquals(7, adapter.getCount());

		// Row 3 is 5001. After it is deleted the list reloads to six rows, with 5002 and 5005 now
		// next to each other at rows 2 and 3.
		adapter.getView(3, null, list).findViewById(R.id.delete_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilToast("已删除订单~");
		until(() -> adapter.getCount() == 6 && "5002".equals(adapter.getItem(2).orderId) && "5005".equals(adapter.getItem(3).orderId));
	}

	/** The older list's row of an order's first line. */
	private static int rowOf(ListAdapter adapter, String orderId) {
		// Scans from row 0 to the first row whose order id matches, which is the order's first
		// line. The id must be in the adapter.
		int i = 0;
		while (!orderId.equals(((com.velneria.juxiyou.model.MyOderObj) adapter.getItem(i)).orderId)) i++;
		return i;
	}

	@Test
	public void olderListBarUnderTheLastLineAndReusedRowsKeepTheirOwnConfirm() throws Exception {
		loggedIn();
		// Two more items go into the first cart group, and every line of it is ordered together as
		// a three-line order. That takes the older list from 7 rows to 10.
		post("/phone/shoppingCart/saveShoppingCart", "sessionId", sid(), "commodityId", "101", "cmdCount", "1");
		post("/phone/shoppingCart/saveShoppingCart", "sessionId", sid(), "commodityId", "102", "cmdCount", "1");
		JSONArray lines = post("/phone/shoppingCart/findShoppingCarts", "sessionId", sid())
				.getJSONArray("shoppingCarts").getJSONObject(0).getJSONArray("shoppingCartWarps");
		String ids = "";
		for (int i = 0; i < lines.length(); i++) ids += lines.getJSONObject(i).getString("spcId") + ",";
		post("/phone/order/submitOderByShoppingCart", "sessionId", sid(), "ckShoppingCartIdArr", ids, "dlyId", "9001",
				"deductibleIntegral", "0");

		MyOderActivity older = open(MyOderActivity.class, new Intent());
		XListView list = older.findViewById(R.id.orderListview);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		until(() -> adapter.getCount() == 10);
		assertFalse(shown(adapter.getView(1, null, list), R.id.rl_counting)); // second of three lines
		View last = adapter.getView(2, null, list);
		assertTrue(shown(last, R.id.rl_counting));
		assertFalse(shown(last, R.id.confirm_receipt)); // the new order is unpaid
		assertFalse(shown(adapter.getView(rowOf(adapter, "5006"), null, list), R.id.confirm_receipt)); // closed

		// A recycled view must be fully re-bound. Binding 5003 into a view first bound for 5001,
		// which had no confirm button, must show the button.
		View reused = adapter.getView(rowOf(adapter, "5001"), null, list); // 待付款: no confirm
		adapter.getView(rowOf(adapter, "5003"), reused, list); // 待收货, in the recycled row
		assertTrue(shown(reused, R.id.confirm_receipt));

		View shipped = adapter.getView(rowOf(adapter, "5003"), null, list);
		View paid = adapter.getView(rowOf(adapter, "5002"), null, list);
		// Re-binding 5003 into its own view after 5002's view exists checks that each view's click
		// handler confirms its own order. Clicking 5002's confirm turns 5002 to D and leaves 5003
		// at C.
		adapter.getView(rowOf(adapter, "5003"), shipped, list); // bound again, as after a data change
		paid.findViewById(R.id.confirm_receipt).performClick();
		untilToast("已确认订单~");
		assertEquals("D", serverOrder("5002").getString("orderState"));
		assertEquals("C", serverOrder("5003").getString("orderState"));
	}
}
