package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.MyOrderAdapter2;
import com.velneria.juxiyou.fragment.MeFragment;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.weight.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the order tests share: the way to My Orders from the Me tab, its rows, and the server's own view. */
abstract class OrdersScreens extends AppTest {

	/** A form POST of the test's own to the stand-in server (key, value, key, value, ...). */
	protected static JSONObject post(String path, String... kv) throws Exception {
		// Pairs are read two at a time, so an odd-length kv throws on the last key. Only values
		// are URL-encoded and keys go in as given, e.g. ("note", "a b") gives "note=a+b".
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// setDoOutput makes HttpURLConnection send a POST. The status is not checked, and an error
		// status makes getInputStream throw instead of returning a body.
		HttpURLConnection http = (HttpURLConnection) new URL("http://www.shop.example" + path).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	protected String sid() {
		return prefs().getString("USER_SESSIONID");
	}

	/** The member's order orderId as the server holds it now, or null. */
	protected JSONObject serverOrder(String orderId) throws Exception {
		// Only the first 100 orders are searched. optJSONArray gives null when the key is absent,
		// which the loop guard turns into a null result.
		JSONArray all = post("/phone/order/findMyOderList", "sessionId", sid(), "currentPage", "1", "pageSize", "100")
				.optJSONArray("orderWarps");
		for (int i = 0; all != null && i < all.length(); i++) {
			if (orderId.equals(all.getJSONObject(i).getString("orderId"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** Me tab → 我的订单, as the member does; waits for the first page. */
	protected MyOderActivity2 openMyOrders() throws Exception {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		until(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MeFragment);
		Fragment me = tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		me.getView().findViewById(R.id.my_total_order).performClick();
		MyOderActivity2 orders = follow(tabs, MyOderActivity2.class);
		// Waits for either a row or the empty view, so an empty order list returns instead of
		// timing out.
		until(() -> adapter(orders).getCount() > 0 || orders.findViewById(R.id.not_data).getVisibility() == View.VISIBLE);
		return orders;
	}

	protected static XListView list(MyOderActivity2 a) {
		return a.findViewById(R.id.orderListview);
	}

	protected static MyOrderAdapter2 adapter(MyOderActivity2 a) {
		// The list hands out a HeaderViewListAdapter. Unwrapping it makes positions count orders
		// only, with no header offset.
		return (MyOrderAdapter2) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	protected static int indexOf(MyOderActivity2 a, String orderId) {
		for (int i = 0; i < adapter(a).getCount(); i++) {
			if (orderId.equals(((MyOderObj2.OrderWarps) adapter(a).getItem(i)).orderId)) {
				return i;
			}
		}
		return -1;
	}

	/** The row the list shows for an order (bound by the real adapter). */
	protected static View row(MyOderActivity2 a, String orderId) {
		int i = indexOf(a, orderId);
		// Fails the test when the order is not in the loaded list.
		assertEquals(true, i >= 0);
		// A null convertView makes the adapter build a fresh row, independent of what is laid out
		// on screen.
		return adapter(a).getView(i, null, list(a));
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View view, int id) {
		return view.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
