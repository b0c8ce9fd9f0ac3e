/*
 * Tests the order screens' edge cases: a member with no orders, and the client checks that run
 * before a comment or refund is sent. It also covers how each screen reacts to the server's
 * answers. A refusal shows its message, a level F reply shows 网络不给力, and an expired session opens
 * login. expectLoginFrom is the shared check for that last case.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velneria.juxiyou.R;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the order screens rest on: no orders, checks before sending, and the server's E / D / other answers. */
public class OrdersRulesTest extends OrdersScreens {

	private void expectLoginFrom(android.app.Activity screen) throws Exception {
		// Login starts only after the request has come back, so the check waits for it. The login
		// intent carries refresh_session_id, and the session id and ISLOGIN must both be cleared.
		until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("refresh_session_id", login.getStringExtra("REFRESH_SESSION_ID"));
		assertEquals("", sid());
		assertFalse(prefs().getBoolean("ISLOGIN"));
	}

	@Test
	public void aMemberWithoutOrdersIsToldSo() throws Exception {
		// A new phone is registered with the last code the server sent for it, then logged in. The
		// session is valid but has no orders.
		String phone = "13100000001";
		post("/phone/account/sendPhoneAuth", "phone", phone);
		post("/phone/account/register", "account", phone, "password", "654321", "dynamicCode", server.lastCode(phone));
		JSONObject member = post("/phone/account/login", "account", phone, "password", "654321");
		prefs().save("ISLOGIN", true);
		prefs().save("USER_SESSIONID", member.getString("sessionId"));
		MyOderActivity2 orders = openMyOrders();
		untilToast("您还没有订单哦~");
		assertEquals(View.VISIBLE, orders.findViewById(R.id.not_data).getVisibility());
		assertEquals(0, adapter(orders).getCount());
	}

	@Test
	public void confirmReceiptShowsTheServersRefusalOtherAnswersAndExpiredSessions() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		View shipped = row(orders, "5003");
		// Confirming 5003 on the server first turns the screen's own confirm into a refusal.
		post("/phone/order/confirmReceive", "sessionId", sid(), "orderId", "5003");
		shipped.findViewById(R.id.confirm_receipt).performClick();
		untilToast("该订单不能确认收货");

		// A level F reply with an empty message shows the generic network toast.
		answering("{'level':'F','msgContent':''}");
		shipped.findViewById(R.id.confirm_receipt).performClick();
		untilToast("网络不给力");
		standInBack();

		prefs().save("USER_SESSIONID", "expired");
		shipped.findViewById(R.id.confirm_receipt).performClick();
		expectLoginFrom(orders);
	}

	@Test
	public void anExpiredSessionOnTheListOpensLogin() throws Exception {
		prefs().save("ISLOGIN", true);
		prefs().save("USER_SESSIONID", "expired");
		MyOderActivity2 orders = open(MyOderActivity2.class, new Intent());
		expectLoginFrom(orders);
		// When the first load meets an expired session, the list stays empty.
		assertEquals(0, adapter(orders).getCount());
	}

	@Test
	public void commentAndRefundChecksThenTheServersRefusals() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5004").findViewById(R.id.ftv_comments).performClick();
		ProductCommentsActivity comment = follow(orders, ProductCommentsActivity.class);
		click(comment, R.id.ftv_commitComments);
		untilToast("请选择相符度");
		click(comment, R.id.iv_star_2);
		click(comment, R.id.ftv_commitComments);
		untilToast("请输入评价内容");
		post("/phone/evaluate/saveEvaluate", "sessionId", sid(), "grade", "5", "content", "好", "orderDetailId", "6004");
		((android.widget.EditText) comment.findViewById(R.id.fet_comments)).setText("再评一次");
		click(comment, R.id.ftv_commitComments);
		untilToast("该商品已评价");

		row(orders, "5002").findViewById(R.id.detail_return_money).performClick();
		RefundActivity refund = follow(orders, RefundActivity.class);
		click(refund, R.id.submit_request);
		untilToast("请选择退款类型~");
		post("/phone/refundInfo/addRefundInfo", "sessionId", sid(), "detailId", "6002", "refundType", "REFUND_TYPE_REFUND",
				"reason", "NO_REASON_TO_MONEY");
		click(refund, R.id.rl_return_cash);
		click(refund, R.id.submit_request);
		untilToast("该商品已申请过退款");
		assertFalse(refund.isFinishing());
	}

	@Test
	public void logisticsOfAnOrderWithoutATraceSaysSo() throws Exception {
		loggedIn();
		// Confirming 5002 directly moves it to received, so the row shows a logistics button
		// although the server holds no trace for it.
		post("/phone/order/confirmReceive", "sessionId", sid(), "orderId", "5002");
		MyOderActivity2 orders = openMyOrders();
		View received = row(orders, "5002");
		assertEquals(View.VISIBLE, received.findViewById(R.id.view_logistics).getVisibility());
		received.findViewById(R.id.view_logistics).performClick();
		LogisticsActivity logistics = follow(orders, LogisticsActivity.class);
		untilToast("暂无物流信息");
		assertEquals(View.VISIBLE, logistics.findViewById(R.id.not_data).getVisibility());
	}

	@Test
	public void aRefundCanBeSentAgainAfterTheSessionExpired() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5002").findViewById(R.id.detail_return_money).performClick();
		RefundActivity refund = follow(orders, RefundActivity.class);
		click(refund, R.id.rl_return_cash);
		prefs().save("USER_SESSIONID", "expired");
		click(refund, R.id.submit_request);
		untilToast("登录已失效，请重新登录");
		// After a new login the submit button is enabled again, so the same request can be resent,
		// and this time it closes the screen.
		loggedIn();
		assertTrue(refund.findViewById(R.id.submit_request).isEnabled());
		click(refund, R.id.submit_request);
		until(refund::isFinishing);
	}

	@Test
	public void logisticsSkipAParcelWithoutATraceYet() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		row(orders, "5003").findViewById(R.id.view_logistics).performClick();
		// The first parcel in the reply has a result code but no body. The screen skips it and
		// shows the second parcel's mail number.
		answering("{'level':'A','jsonObj':[{'list':{'showapi_res_code':0}},{'list':{'showapi_res_body':"
				+ "{'mailNo':'SF1','expTextName':'顺丰速运','tel':'95338','data':[]}}}]}");
		LogisticsActivity logistics = follow(orders, LogisticsActivity.class);
		until(() -> "SF1".equals(text(logistics, R.id.wuliu_mun)));
	}
}
