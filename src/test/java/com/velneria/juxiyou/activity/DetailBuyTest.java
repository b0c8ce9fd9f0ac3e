/*
 * Opens ProductDetailsActivity for fixture products and drives 加入购物车 and 立即购买 first signed out,
 * then signed in, reading the server back through api to confirm cart lines, orders and stock.
 * waitStarted polls until the detail screen has started another screen and then takes that Intent,
 * so each started screen is consumed once. The refusal tests cover checks made on the screen
 * before any request (no stock, empty quantity, no default address) and the server's levels E and
 * D.
 */
package com.velneria.juxiyou.activity;

import static com.velneria.juxiyou.activity.DetailProductTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.model.ProductObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Add to cart and buy now from the product detail screen, and the rules they rest on. */
public class DetailBuyTest extends AppTest {

	/** Asks the stand-in server directly, to see what it now holds. */
	private static JSONObject api(String path, String form) throws Exception {
		// Requests here carry a session only when the form includes one.
		HttpURLConnection http = (HttpURLConnection) new URL("http://www.store.example/phone/" + path).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static Intent waitStarted(Activity from) throws Exception {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Peeking while polling leaves the queue alone; the Intent is removed only once it is
		// there.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String started(Activity from) throws Exception {
		return waitStarted(from).getComponent().getClassName();
	}

	@Test
	public void addToCartIsLoginGatedAndTheServerKeepsTheLine() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		// Signed out, the cart button starts LoginActivity instead of adding.
		click(detail, R.id.shopping_cart);
		assertEquals(LoginActivity.class.getName(), started(detail));

		loggedIn();
		// btn_add raises the quantity from 1 to 2 before the add.
		click(detail, R.id.btn_add);
		click(detail, R.id.shopping_cart);
		untilToast("已加入购物车");
		assertEquals("UPDATE_SHOPCAR_DATE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
		JSONArray shops = api("shoppingCart/findShoppingCarts", "sessionId=" + prefs().getString("USER_SESSIONID"))
				.getJSONArray("shoppingCarts");
		// Product 101 may sit under any shop and in several lines, so counts are summed over all
		// of them, and the sum must be the 2 just added.
		int count = 0;
		for (int i = 0; i < shops.length(); i++) {
			JSONArray lines = shops.getJSONObject(i).getJSONArray("shoppingCartWarps");
			for (int j = 0; j < lines.length(); j++)
				if ("101".equals(lines.getJSONObject(j).getString("commodityId"))) count += lines.getJSONObject(j).getInt("cmdCount");
		}
		assertEquals(2, count);
	}

	@Test
	public void buyNowMakesTheOrderAndOpensPayment() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		click(detail, R.id.buy_now);
		assertEquals(LoginActivity.class.getName(), started(detail));

		loggedIn();
		click(detail, R.id.buy_now);
		// Buy now starts ConfirmPayActivity with the quantity as a string, the total as a double
		// and the product object.
		Intent pay = waitStarted(detail);
		assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1", pay.getStringExtra("SHOPING_NUM"));
		assertEquals(2999.0, pay.getDoubleExtra("SHOPCAR_TOTALPRICE", 0), 0.001);
		assertEquals("1", pay.getStringExtra("TYPE_FRAGMENT"));
		assertEquals("三亚5日4晚自由行（标准套餐）", ((ProductObj) pay.getSerializableExtra("INTNET_PRODUCT_OBJ")).title);
		assertEquals("2999.00", prefs().getString("ORDER_PAYMENT"));

		// the server holds the new unpaid order, newest first, under the payment number the screen kept
		JSONObject order = api("order/findMyOderList", "sessionId=" + prefs().getString("USER_SESSIONID"))
				.getJSONArray("orderWarps").getJSONObject(0);
		// State A is the new unpaid order, and stock of 101 drops from 20 to 19 for the one
		// bought.
		assertEquals("A", order.getString("orderState"));
		assertEquals("101", order.getJSONArray("orders").getJSONObject(0).getString("commodityId"));
		assertEquals("2999.00", order.getString("totalPayment"));
		assertEquals("19", api("commodity/commoditySearch/101", "").getString("stock"));
		assertFalse(prefs().getString("ORDER_NUM").isEmpty());
	}

	@Test
	public void buyNowWithoutAnAddressGoesToTheAddresses() throws Exception {
		loggedIn();
		// An empty default-address id stops buy now on the screen: a toast, then the address list.
		prefs().save("PROVINCE_CITY_ADDRESS", "");
		ProductDetailsActivity detail = openDetail("101");
		click(detail, R.id.buy_now);
		assertEquals("收货地址不能为空~", ShadowToast.getTextOfLatestToast());
		assertEquals(AddressManagerActivity.class.getName(), started(detail));
	}

	@Test
	public void outOfStockAndEmptyQuantityStopBeforeTheServer() throws Exception {
		loggedIn();
		// Product 303 has stock 0: the quantity box is disabled, btn_add leaves it at 1, and both
		// buttons refuse with the same toast before any request.
		ProductDetailsActivity detail = openDetail("303");
		EditText count = detail.findViewById(R.id.buy_count);
		assertEquals("(库存：0)", text(detail, R.id.tv_inventory));
		assertFalse(count.isEnabled());
		click(detail, R.id.btn_add);
		assertEquals("1", count.getText().toString());
		click(detail, R.id.shopping_cart);
		assertEquals("已超出库存~", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(detail, R.id.buy_now);
		assertEquals("已超出库存~", ShadowToast.getTextOfLatestToast());

		// With the quantity cleared, the empty-quantity toast shows instead of the stock one.
		count.setText("");
		click(detail, R.id.buy_now);
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverRefusalsAndAnExpiredSession() throws Exception {
		// E: an unknown product, and more than the stock left for the cart (104: stock 25, one already in the cart)
		HomeNewList unknown = new HomeNewList();
		// Id 999 is unknown to the server, which answers level E, and its message is toasted.
		unknown.setId("999");
		open(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
				.putExtra("INTNET_NEWS_OBJ", unknown));
		untilToast("商品不存在");
		loggedIn();
		ProductDetailsActivity detail = openDetail("104");
		((EditText) detail.findViewById(R.id.buy_count)).setText("25");
		click(detail, R.id.shopping_cart);
		untilToast("库存不足");

		// D: the session is no longer valid
		prefs().save("USER_SESSIONID", "expired");
		click(detail, R.id.shopping_cart);
		untilToast("登录已失效，请重新登录");
		Intent login = waitStarted(detail);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("refresh_session_id", login.getStringExtra("REFRESH_SESSION_ID"));
		assertFalse(prefs().getBoolean("ISLOGIN"));
		assertEquals("", prefs().getString("USER_SESSIONID"));
	}

	@Test
	public void aProductWithoutADiscountShowsAndBuys() throws Exception {
		// no discount sent as "", the price with two decimals; the one answer also serves the order made of it
		loggedIn();
		// The one answer serves both the detail and the order request; with discount empty the
		// sale price 59.00 shows as 59.0, and freight 0 keeps the total at 59.0.
		answering("{'level':'A','freePrice':'0','freight':'0','discount':'','stock':'5','commodityWrap':{'id':'303',"
				+ "'title':'U型记忆棉颈枕','supplierName':'旅行好物专营店','imgPath':'/c.jpg','gradId':'3002','salePrice':'59.00'},"
				+ "'pathList':[],'currentPageObj':{'currentPage':1,'sumPageCount':1},'orderPayment':'59.00','outTradeNo':'P1'}");
		ProductDetailsActivity detail = openDetail("303");
		assertEquals("会员特价：¥59.0", text(detail, R.id.tv_unit_price));
		assertEquals("¥59.0", text(detail, R.id.total_price));
		click(detail, R.id.buy_now);
		assertEquals(59.0, waitStarted(detail).getDoubleExtra("SHOPCAR_TOTALPRICE", 0), 0.001);
	}

	@Test
	public void afterARefreshTheCartGetsTheProductShown() throws Exception {
		loggedIn();
		ProductDetailsActivity detail = openDetail("101");
		GridView specs = detail.findViewById(R.id.product_gridview);
		// Picking the second spec loads another product and the refresh button brings back 101, so
		// the cart must receive 101, the one shown, and not 102.
		specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
		until(() -> "三亚5日4晚自由行（豪华套餐）".equals(text(detail, R.id.shop_name)));
		click(detail, R.id.refulsh_detail);
		until(() -> "三亚5日4晚自由行（标准套餐）".equals(text(detail, R.id.shop_name)));
		click(detail, R.id.shopping_cart);
		untilToast("已加入购物车");
		String cart = api("shoppingCart/findShoppingCarts", "sessionId=" + prefs().getString("USER_SESSIONID")).toString();
		assertTrue(cart.contains("\"commodityId\":\"101\"") && !cart.contains("\"commodityId\":\"102\""));
	}
}
