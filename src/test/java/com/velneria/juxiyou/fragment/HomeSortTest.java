/*
 * Robolectric tests that start the app at its welcome screen, switch to the second tab and check
 * how each category page of the SortFragment loads, pages, refreshes and opens products. They also
 * check how the category and sort popups change the rows shown, and how a failed or signed-out
 * answer is handled. Every test calls openCategories first, which fills tabs and sort. The helpers
 * list, rows, count and popupGrid read through those fields, so they only work after that call.
 */
package com.velneria.juxiyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.GuideActivity;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.activity.MainTabActivity;
import com.velneria.juxiyou.activity.WelcomeActivity;
import com.velneria.juxiyou.adapter.TravelAdapter;
import com.velneria.juxiyou.model.ProductCategory;
import com.velneria.juxiyou.weight.view.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The categories tab (one product list per category saved at the start), its category and sort pickers. */
public class HomeSortTest extends AppTest {

	/**
	 * Both are set by openCategories and stay null until it has run.
	 */
	private MainTabActivity tabs;
	private SortFragment sort;

	/** The real start: Welcome saves the server's categories, the guide opens the tabs; then the categories tab. */
	private void openCategories(boolean serverGoesAway) throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		until(() -> welcome.isFinishing());
		GuideActivity guide = follow(welcome, GuideActivity.class);
		click(guide, R.id.start_Button);
		// Stopping the server before the tabs open makes the tabs' first requests fail.
		if (serverGoesAway) {
			server.stop();
		}
		tabs = open(MainTabActivity.class, shadowOf(guide).getNextStartedActivity());
		if (serverGoesAway) {
			// Waits for at least two toasts and checks that the latest is the generic failure
			// text. It then resets the toast record, so later checks see only new toasts.
			until(() -> ShadowToast.shownToastCount() >= 2);
			assertEquals(tabs.getString(R.string.goyeah_request_failture), ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		until(() -> true);
		sort = (SortFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The product list of the category page, or null before that page exists. */
	private XListView list(int page) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so page is the pager position; a page not yet created gives null.
		Fragment child = sort.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.store_view_pager + ":" + page);
		// This is also null while the fragment exists but has no view yet.
		return child == null || child.getView() == null ? null : child.getView().findViewById(R.id.xListView);
	}

	private TravelAdapter rows(int page) {
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views, and unwrapping reaches the rows. It needs list(page) to be non-null.
		return (TravelAdapter) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
	}

	private int count(int page) {
		// Gives -1 for a page with no list yet, so until conditions such as count(0) == 10 keep
		// waiting instead of throwing.
		return list(page) == null ? -1 : rows(page).getCount();
	}

	private GridView popupGrid() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails on a dismissed popup, so each call must come right after the click that opened the
		// popup.
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(R.id.gridView);
	}

	@Test
	public void categoryListPagesRefreshesAndOpensAProduct() throws Exception {
		openCategories(false);
		// Ten rows is one full page. Child 0 of the list is the header, so more than one child
		// means the first product row is laid out.
		until(() -> count(0) == 10 && list(0).getChildCount() > 1);
		XListView list = list(0);
		assertEquals("云南昆明大理丽江6日跟团游", ((TextView) list.getChildAt(1).findViewById(R.id.item_travel_title)).getText().toString());

		View more = list.findViewById(R.id.xlistview_footer_content);
		// Clicking the footer loads the next page, which adds one product: 10 + 1 = 11 rows.
		more.performClick();
		until(() -> count(0) == 11);
		assertEquals("三亚5日4晚自由行（豪华套餐）", rows(0).getItem(10).getTitle());
		// The footer content collapses to zero height once the last page is in.
		assertEquals(0, more.getLayoutParams().height);

		// Refresh reloads from the first page, so the count drops back to 10.
		list.aotuRefresh();
		until(() -> count(0) == 10);
		// Position 1 counts the header, so this is the first product; its detail page must carry
		// id 103.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("103", HomeFirstTest.detailId(tabs));
	}

	@Test
	public void categoryPickerShowsThatCategorysProducts() throws Exception {
		openCategories(false);
		// The category label opens a popup of the four saved categories.
		click(tabs, R.id.product_fl_txt);
		assertEquals(4, popupGrid().getCount());
		// Dismissed so that the next popupGrid call sees the popup opened next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// the sort picker shares the popup's view; the arrow, shown for more than three categories, opens the categories
		click(tabs, R.id.zh_sort_txt);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageview_focus).getVisibility());
		click(tabs, R.id.imageview_focus);
		GridView grid = popupGrid();
		assertEquals(4, grid.getCount());
		assertEquals("旅行好物", ((ProductCategory) grid.getAdapter().getItem(2)).getName());

		// Picking position 2 closes the popup, sets the label and moves the pager to page 2, whose
		// list holds three products.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("旅行好物", text(tabs, R.id.product_fl_txt));
		until(() -> count(2) == 3);
		assertEquals("旅行收纳袋六件套（湖蓝色）", rows(2).getItem(0).getTitle());
		assertEquals("U型记忆棉颈枕", rows(2).getItem(2).getTitle());
	}

	@Test
	public void sortPickerHasTheServerReorderTheCategory() throws Exception {
		openCategories(false);
		until(() -> count(0) == 10);
		click(tabs, R.id.zh_sort_txt);
		GridView grid = popupGrid();
		// Five sort options; index 4 is lowest price.
		assertEquals(5, grid.getCount());
		assertEquals("价格最低", grid.getAdapter().getItem(4));

		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertEquals("价格最低", text(tabs, R.id.zh_sort_txt));
		// Waits for the reordered first page, then checks that each of the ten prices is no lower
		// than the one before it.
		until(() -> "杭州西湖乌镇2日游".equals(rows(0).getItem(0).getTitle()));
		for (int i = 1; i < 10; i++) {
			assertTrue(rows(0).getItem(i - 1).getSalePrice() <= rows(0).getItem(i).getSalePrice());
		}

		ViewPager pager = tabs.findViewById(R.id.store_view_pager);
		// Each page keeps its own sort label: page 1 still shows the default, and page 0 shows the
		// one picked above. Passing false switches pages without a smooth scroll.
		pager.setCurrentItem(1, false);
		assertEquals("销量排行", text(tabs, R.id.zh_sort_txt));
		pager.setCurrentItem(0, false);
		assertEquals("价格最低", text(tabs, R.id.zh_sort_txt));

		// 销量排行 reaches the server as saleCount: the best seller first again
		click(tabs, R.id.zh_sort_txt);
		grid = popupGrid();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		until(() -> "云南昆明大理丽江6日跟团游".equals(rows(0).getItem(0).getTitle()));
		// Index 0 is the default best-seller sort, and sale counts must not rise down the page.
		for (int i = 1; i < 10; i++) {
			assertTrue(rows(0).getItem(i - 1).getSaleCount() >= rows(0).getItem(i).getSaleCount());
		}
	}

	@Test
	public void unreachableServerGivesTheGenericToastOnBothTabsAndStopsTheList() throws Exception {
		openCategories(true);
		// The categories page's own request gives the same generic toast.
		untilToast(tabs.getString(R.string.goyeah_request_failture));
		until(() -> list(0) != null);
		TextView header = list(0).findViewById(R.id.xlistview_header_hint_textview);
		// The header hint back at its normal text shows that the refresh was stopped, and no rows
		// were added.
		assertEquals(tabs.getString(R.string.xlistview_header_hint_normal), header.getText().toString());
		assertEquals(0, rows(0).getCount());
	}

	@Test
	public void aSignedOutAnswerOpensLogin() throws Exception {
		openCategories(false);
		until(() -> count(0) == 10);
		// The next answer is level D with a re-login message.
		answering("{'level':'D','msgContent':'登录已失效，请重新登录'}");
		list(0).aotuRefresh();
		// peek waits without taking the intent; getNextStartedActivity then takes it.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("refresh_session_id", login.getStringExtra("REFRESH_SESSION_ID"));
	}
}
