/*
 * Drives the home tab's banner pager to a chosen page and clicks that page's image, then checks
 * where each click leads. Page 0 opens a route detail screen whose web view loads a page, keeps
 * later links inside itself behind a loading dialog, and closes on back. Page 1 opens an action
 * screen whose product grid leads to a product detail. banner stores the opened tab activity in
 * tabs, so each test calls banner before following from tabs.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.HomeNewList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A home banner of type html opens its web page; one of type commodity-list opens its products. */
public class HomeBannerTest extends AppTest {

	/**
	 * Set by banner and read afterwards to follow the activity the banner click started; null
	 * until banner has run.
	 */
	private MainTabActivity tabs;


	/** The home tab's banner at index, once the server's banners are shown (the timer may move the pager). */
	private View banner(final int index) throws Exception {
		tabs = open(MainTabActivity.class, new Intent());
		final ViewPager pager = tabs.findViewById(R.id.adv_viewpager);
		// The adapter exists only once the banners have loaded, and the timer can move the pager
		// away again. Each poll therefore re-selects the page without animation, and the wait ends
		// only when that page is both current and laid out.
		until(() -> {
			if (pager.getAdapter() != null && pager.getCurrentItem() != index) {
				pager.setCurrentItem(index, false);
			}
			return pager.getAdapter() != null && pager.getCurrentItem() == index && page(pager) != null;
		});
		return page(pager).findViewById(R.id.viewpage_img);
	}

	private static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The displayed page is the laid-out child whose left edge equals the pager's scroll
			// offset. For example, with 1080-wide pages scrolled to 1080, the child at left 1080
			// is picked. Null means no such child is laid out yet.
			if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void htmlBannerShowsItsPageInTheWebView() throws Exception {
		banner(0).performClick();
		FIrstViewpagerRouteDetailActivity page = follow(tabs, FIrstViewpagerRouteDetailActivity.class);
		assertEquals("夏日海岛特惠季", text(page, R.id.route_details));
		WebView web = page.findViewById(R.id.route_wv);
		assertEquals("http://www.shop.example/html/spread/1.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true, with the link then the last loaded URL, shows the client loads links in
		// the same web view. The loading dialog it opens closes on onPageFinished.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.shop.example/html/about.html"));
		assertEquals("http://www.shop.example/html/about.html", shadowOf(web).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onPageFinished(web, "http://www.shop.example/html/about.html");
		assertFalse(loading.isShowing());

		click(page, R.id.back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void commodityListBannerShowsItsProductsThatOpenTheirDetail() throws Exception {
		banner(1).performClick();
		ActionInfoActivity action = follow(tabs, ActionInfoActivity.class);
		final GridView grid = action.findViewById(R.id.nsgv_shopProduct);
		until(() -> action.findViewById(R.id.first_scrollview).isShown() && grid.getChildCount() == 3);
		assertTrue(action.findViewById(R.id.iv_shopLoge).isShown());
		View cell = grid.getChildAt(0);
		assertEquals("日本东京大阪7日游（上海出发）", ((TextView) cell.findViewById(R.id.ftv_productTitle)).getText().toString());
		assertEquals("¥ 6999.0", ((TextView) cell.findViewById(R.id.ftv_productPrice)).getText().toString());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent next = shadowOf(action).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("203", ((HomeNewList) next.getSerializableExtra("INTNET_NEWS_OBJ")).getId());
	}
}
