/*
 * Exercises ShoppingCartFragment against the shop server, which is seeded for the demo member with
 * a tour line of quantity 1 and a bag line of quantity 2. Each test acts by tapping rows and the
 * bar, then checks both the screen and, through serverCart or server, what the server now holds.
 * The bar totals price times quantity over the ticked lines. Edit mode turns the check-out button
 * into delete. Server errors surface as toasts, and a dead session sends the user back to login.
 */
package com.velneria.juxiyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.AddressManagerActivity;
import com.velneria.juxiyou.activity.ConfirmPayActivity;
import com.velneria.juxiyou.activity.LoginActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tab with its rows, select, quantity, delete and check-out, and the server errors they rest on. */
public class CartShoppingCartTest extends CartScreens {

	@Test
	public void loggedOutPullOpensLoginLoggedInListsTheLines() throws Exception {
		openCart();
		// Logged out, the empty view is shown and the list is hidden.
		assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.not_data).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// A pull refresh without a session starts LoginActivity, tagged with
		// REFRESH_TYPE_SHOPCARTFRAGMENT set to shopCartData.
		list.aotuRefresh();
		Intent login = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("shopCartData", login.getStringExtra("REFRESH_TYPE_SHOPCARTFRAGMENT"));

		// Logging in and reopening within the same test replaces tabs, cart and list with the new
		// screen's objects.
		openFullCart();
		assertEquals(2, rows());
		assertEquals("¥1512.0", rowText(GUILIN, R.id.procuct_price));
		assertEquals("1", rowText(GUILIN, R.id.product_num));
		assertEquals("¥39.0", rowText(BAGS, R.id.procuct_price));
		assertEquals("2", rowText(BAGS, R.id.product_num));
		assertEquals(View.GONE, cart.getView().findViewById(R.id.not_data).getVisibility());
		assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.accounts).getVisibility());
		assertEquals("去结算", barText(R.id.total_jiesuan));
	}

	@Test
	public void tickingLinesAndSelectAllUpdateCountAndTotal() throws Exception {
		openFullCart();
		tap(row(GUILIN).findViewById(R.id.check));
		// The count is the number of ticked lines, not pieces: after both are ticked it reads 2
		// even though there are three pieces.
		assertEquals("共 1 件", barText(R.id.total_number));
		assertEquals("1512.0", barText(R.id.price_totals));
		tap(row(BAGS).findViewById(R.id.check));
		assertEquals("共 2 件", barText(R.id.total_number));
		// 1512.0 + 2 × 39.0 = 1590.0: each ticked line adds its price times its quantity.
		assertEquals("1590.0", barText(R.id.price_totals));
		// Ticking every line by hand also ticks select-all.
		assertTrue(((CheckBox) bar(R.id.check)).isChecked());

		// Select-all toggles: from all ticked, it clears every row and the total drops to 0.0.
		tap(bar(R.id.check));
		assertEquals("共 0 件", barText(R.id.total_number));
		assertEquals("0.0", barText(R.id.price_totals));
		assertFalse(((CheckBox) row(GUILIN).findViewById(R.id.check)).isChecked());
		tap(bar(R.id.check));
		assertEquals("共 2 件", barText(R.id.total_number));
		assertEquals("1590.0", barText(R.id.price_totals));
		assertTrue(((CheckBox) row(BAGS).findViewById(R.id.check)).isChecked());
	}

	@Test
	public void plusAndMinusStayWithinStockAndUpdateTheTotal() throws Exception {
		openFullCart();
		// Edit mode reveals the plus and minus buttons on each row.
		tap(cart.getView().findViewById(R.id.shopedit));
		View plus = row(GUILIN).findViewById(R.id.jia_num), minus = row(GUILIN).findViewById(R.id.jian_num);
		assertEquals(View.VISIBLE, plus.getVisibility());
		// The line is ticked first so that its quantity counts in the total.
		tap(row(GUILIN).findViewById(R.id.check));
		tap(plus);
		assertEquals("2", rowText(GUILIN, R.id.product_num));
		// 2 × 1512.0 = 3024.0.
		assertEquals("3024.0", barText(R.id.price_totals));
		// 24 more presses from 2 would reach 26; the quantity stops at the stock of 25, so the
		// total is 25 × 1512.0 = 37800.0.
		for (int i = 0; i < 24; i++) tap(plus); // stock 25
		assertEquals("25", rowText(GUILIN, R.id.product_num));
		assertEquals("37800.0", barText(R.id.price_totals));
		// 25 presses down from 25 would reach 0; the quantity stops at 1.
		for (int i = 0; i < 25; i++) tap(minus);
		assertEquals("1", rowText(GUILIN, R.id.product_num));
		assertEquals("1512.0", barText(R.id.price_totals));
	}

	@Test
	public void editModeDeletesTheTickedLinesOnTheServer() throws Exception {
		openFullCart();
		tap(cart.getView().findViewById(R.id.shopedit));
		assertEquals("取消", ((android.widget.TextView) cart.getView().findViewById(R.id.shopedit)).getText().toString());
		// In edit mode the total text is hidden, and the button label counts the ticked lines to
		// delete.
		assertEquals(View.GONE, bar(R.id.textcontent).getVisibility());
		assertEquals("删除(0)", barText(R.id.total_jiesuan));
		tap(bar(R.id.total_jiesuan));
		// With nothing ticked, delete only shows a toast.
		untilToast("请选择要删除的商品");

		tap(row(GUILIN).findViewById(R.id.check));
		assertEquals("删除(1)", barText(R.id.total_jiesuan));
		tap(bar(R.id.total_jiesuan));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除购物车里商品", shadowOf(dialog).getMessage().toString());
		// Confirming sends the delete; both the on-screen list and the server lose the tour line.
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		untilToast("删除成功");
		until(() -> rows() == 1 && row(BAGS) != null);
		// serverCart ends each title with ";".
		assertEquals(BAGS + ";", serverCart());

		// Leaving edit mode brings back the total text and the check-out label.
		tap(cart.getView().findViewById(R.id.shopedit));
		assertEquals(View.VISIBLE, bar(R.id.textcontent).getVisibility());
		assertEquals("去结算", barText(R.id.total_jiesuan));
	}

	@Test
	public void checkOutMakesTheOrderOnTheServerAndOpensConfirmPay() throws Exception {
		openFullCart();
		tap(bar(R.id.total_jiesuan));
		// Check-out with nothing ticked only shows a toast.
		untilToast("请选择要结算的商品");

		tap(bar(R.id.check));
		// With an empty address preference, check-out shows a toast, opens AddressManagerActivity
		// and leaves the server cart untouched.
		prefs().save("PROVINCE_CITY_ADDRESS", "");
		tap(bar(R.id.total_jiesuan));
		untilToast("收货地址不能为空~");
		assertEquals(AddressManagerActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertEquals(GUILIN + ";" + BAGS + ";", serverCart());

		prefs().save("PROVINCE_CITY_ADDRESS", "9001");
		tap(bar(R.id.total_jiesuan));
		until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		ConfirmPayActivity pay = follow(tabs, ConfirmPayActivity.class);
		// SHOPING_NUM counts lines, 2, not the three pieces.
		assertEquals("2", pay.getIntent().getStringExtra("SHOPING_NUM"));
		// Check-out empties the server cart and creates one order per line, each in state A.
		assertEquals("", serverCart());
		JSONArray orders = server("order/findMyOderList", "currentPage=1&pageSize=10").getJSONArray("orderWarps");
		String made = "";
		for (int i = 0; i < 2; i++) {
			assertEquals("A", orders.getJSONObject(i).getString("orderState"));
			made += orders.getJSONObject(i).getJSONArray("orders").getJSONObject(0).getString("commodityTitle") + ";";
		}
		assertTrue(made.contains(GUILIN) && made.contains(BAGS));
		assertTrue(prefs().getString("ORDER_NUM").startsWith("PAY"));
		// The saved payment is 1600.00, not the 1590.0 goods total the bar showed.
		assertEquals("1600.00", prefs().getString("ORDER_PAYMENT"));
	}

	@Test
	public void serverErrorsSayFailedAndAStaleSessionGoesToLogin() throws Exception {
		openFullCart();
		// Removes a line (id 7001) directly on the server while the screen still shows it; the
		// tour line's delete then fails.
		server("shoppingCart/batchDeleteShoppingCarts", "ids=7001,"); // gone meanwhile, e.g. from another phone
		tap(cart.getView().findViewById(R.id.shopedit));
		tap(row(GUILIN).findViewById(R.id.check));
		tap(bar(R.id.total_jiesuan));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		untilToast("删除失败");

		// Back in normal mode, checking out the vanished line brings the server's error toast and
		// starts no screen.
		tap(cart.getView().findViewById(R.id.shopedit));
		tap(row(GUILIN).findViewById(R.id.check));
		tap(bar(R.id.total_jiesuan));
		untilToast("购物车中没有该商品");
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		// An invalid session on the next load clears the login state, starts LoginActivity and
		// finishes the tabs.
		prefs().save("USER_SESSIONID", "expired");
		openCart();
		untilToast("登录已失效，请重新登录");
		// Other intents may be queued ahead of it, so the loop skips to the one carrying
		// REFRESH_SESSION_ID.
		Intent login = shadowOf(tabs).getNextStartedActivity();
		while (login.getStringExtra("REFRESH_SESSION_ID") == null) login = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(prefs().getBoolean("ISLOGIN"));
		assertEquals("", prefs().getString("USER_SESSIONID"));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void cartListsItsLinesWhereTheDecimalSeparatorIsAComma() throws Exception {
		java.util.Locale before = java.util.Locale.getDefault();
		// Under a German default locale, decimals format with a comma; the price must still read
		// ¥39.0.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			openFullCart();
			assertEquals("¥39.0", rowText(BAGS, R.id.procuct_price));
		} finally {
			// Restored in finally so that later tests keep the original locale even if this one
			// fails.
			java.util.Locale.setDefault(before);
		}
	}
}
