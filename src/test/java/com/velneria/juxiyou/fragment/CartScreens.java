package com.velneria.juxiyou.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.MainTabActivity;
import com.velneria.juxiyou.weight.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The cart tests' way in: the main tabs, tab 2 (the cart), its rows and bar, and a look at the server's state. */
public abstract class CartScreens extends AppTest {
	/**
	 * Titles of the two seeded cart lines; rows are found by exact title text.
	 */
	protected static final String GUILIN = "桂林阳朔4日游", BAGS = "旅行收纳袋六件套（烟灰色）";
	protected MainTabActivity tabs;
	protected ShoppingCartFragment cart;
	protected XListView list;

	/** Opens the app's main tabs and switches to the cart tab, as a user taps it. */
	protected void openCart() throws Exception {
		tabs = open(MainTabActivity.class, new Intent());
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Tab 2 is the cart. The fragment swap is not immediate, so wait before looking it up.
		until(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof ShoppingCartFragment);
		cart = (ShoppingCartFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		list = cart.getView().findViewById(R.id.xListView);
	}

	/** Opens the cart of the logged-in demo member and waits for its two seeded lines. */
	protected void openFullCart() throws Exception {
		loggedIn();
		openCart();
		// Rows appear only after the cart's load, so both titles are awaited.
		until(() -> row(GUILIN) != null && row(BAGS) != null);
	}

	/** The row on screen showing the product with this title, or null. */
	protected View row(String title) {
		// Scans only laid-out children, so a row off screen gives null. Header and footer children
		// have no title view, hence the null check.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.shopcar_title);
			if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	protected int rows() {
		// The adapter count includes XListView's header and footer views, e.g. 4 - 1 - 1 = 2
		// lines.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected String rowText(String title, int id) {
		return ((TextView) row(title).findViewById(id)).getText().toString();
	}

	/** A view of the cart's bar (the select-all "check" shares its id with the rows' boxes). */
	protected View bar(int id) {
		// Searching inside R.id.accounts keeps a row's box, which has the same id, from being
		// returned.
		return cart.getView().findViewById(R.id.accounts).findViewById(id);
	}

	protected String barText(int id) {
		return ((TextView) bar(id)).getText().toString();
	}

	protected void tap(View view) throws Exception {
		view.performClick();
		until(() -> true);
	}

	/** A call to the stand-in shop server in the member's session, to see what it now holds. */
	protected JSONObject server(String path, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://www.shop.example/phone/" + path).openConnection();
		http.setDoOutput(true);
		// The session is appended after "&", so an empty form gives a body that starts with "&".
		http.getOutputStream().write((form + "&sessionId=" + prefs().getString("USER_SESSIONID")).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The product titles of the member's cart lines on the server. */
	protected String serverCart() throws Exception {
		StringBuilder b = new StringBuilder();
		// Lines are grouped by shop. Titles come out in server order, each followed by ';', and an
		// empty cart gives "".
		JSONArray shops = server("shoppingCart/findShoppingCarts", "").getJSONArray("shoppingCarts");
		for (int i = 0; i < shops.length(); i++) {
			JSONArray lines = shops.getJSONObject(i).getJSONArray("shoppingCartWarps");
			for (int j = 0; j < lines.length(); j++) b.append(lines.getJSONObject(j).getString("commodityTitle")).append(';');
		}
		return b.toString();
	}
}
