/*
 * Checks out a full cart and follows the started ConfirmPayActivity, which shows the order and
 * pays through WXApiStandIn. The payment answer is switched to paid only around the second tap and
 * switched back in a finally block, so later tests see unpaid again. Once the pay screen finishes
 * with result 222, that result is handed to the tab activity by hand, and the cart is expected to
 * empty.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.fragment.CartScreens;

import org.junit.Test;

/** The cart's check-out opens ConfirmPayActivity; the payment stand-in answers unpaid, or paid when a test says so. */
public class CartConfirmPayTest extends CartScreens {

	@Test
	public void confirmPayShowsTheOrderAndPaysThroughTheStandIn() throws Exception {
		openFullCart();
		tap(bar(R.id.check));
		tap(bar(R.id.total_jiesuan));
		until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		ConfirmPayActivity pay = follow(tabs, ConfirmPayActivity.class);
		assertEquals(GUILIN + BAGS, text(pay, R.id.confirm_pay_name));
		assertEquals("购买数量：2", text(pay, R.id.total_buy));
		// Two items come to 1600.0 in all, and the order number shown is the one kept in
		// ORDER_NUM.
		assertEquals("支付金额：¥1600.0", text(pay, R.id.confirm_pay_money));
		assertEquals("订单号：" + prefs().getString("ORDER_NUM"), text(pay, R.id.order_number));

		click(pay, R.id.prompt_rush_buying);
		// While unpaid, the tap only toasts and the screen stays open.
		untilToast("支付未完成");
		assertFalse(pay.isFinishing());

		WXApiStandIn.answerPaid(true);
		try {
			click(pay, R.id.prompt_rush_buying);
		} finally {
			WXApiStandIn.answerPaid(false);
		}
		assertEquals(222, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());

		// Result 222 delivered to the tab activity is what the empty cart follows from: the empty
		// view shows and the accounts bar hides.
		shadowOf(tabs).receiveResult(pay.getIntent(), 222, null);
		until(() -> rows() == 0);
		assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.not_data).getVisibility());
		assertEquals(View.GONE, cart.getView().findViewById(R.id.accounts).getVisibility());
	}
}
