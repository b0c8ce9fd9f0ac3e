/*
 * Checks the home tab that MainTabActivity shows first. openHome stores the banner pager, its dot
 * row and the product grid in fields. It then waits until banners, six new products and the third
 * hot slot's image have all arrived. The tests find the highlighted dot by comparing drawable
 * colours, open product details from the hot slots and from the grid, and drive pull-to-refresh
 * with synthetic touch events. One test uses reflection to reach into the server and drop a hot
 * slot before reloading.
 */
package com.velneria.juxiyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.MainTabActivity;
import com.velneria.juxiyou.activity.ProductDetailsActivity;
import com.velneria.juxiyou.model.HomeNewList;

import org.junit.Test;

/** The home tab's banners, hot slots and new products from the server; pull down reloads them. */
public class HomeFirstTest extends AppTest {

	private MainTabActivity tabs;
	private ViewPager pager;
	private LinearLayout dots;
	private GridView grid;

	/** The tabs as the guide opens them; the home tab is the first, waited for until both answers are shown. */
	private void openHome() throws Exception {
		tabs = open(MainTabActivity.class, new Intent());
		pager = tabs.findViewById(R.id.adv_viewpager);
		dots = tabs.findViewById(R.id.linerlayout_movie_point);
		grid = tabs.findViewById(R.id.product_gridview);
		ImageView hot3 = tabs.findViewById(R.id.first_hot_img3);
		// A background on the third slot marks the hot answer as bound, and a grid count of 6
		// marks the product answer.
		until(() -> pager.getAdapter() != null && grid.getCount() == 6 && hot3.getBackground() != null);
	}


	@Test
	public void homeShowsBannersHotSlotsAndNewProductsThatOpenTheirDetail() throws Exception {
		openHome();
		// Three banners give three dots.
		assertEquals(3, dots.getChildCount());
		assertEquals(0, selectedDot());
		// Position 4 with three banners highlights dot 1, matching 4 mod 3 = 1.
		pager.setCurrentItem(4, false);
		assertEquals(1, selectedDot());

		int[] slots = { R.id.ll_hot1, R.id.ll_hot2, R.id.ll_hot3 };
		String[] ids = { "101", "201", "301" };
		for (int i = 0; i < slots.length; i++) {
			click(tabs, slots[i]);
			assertEquals(ids[i], detailId(tabs));
		}
		// performItemClick takes the child view, its position and its id; position 1 is the second
		// new product.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("104", detailId(tabs));
	}

	@Test
	public void pullingDownLoadsBannersAndProductsAgain() throws Exception {
		openHome();
		PullToRefreshScrollView ptr = tabs.findViewById(R.id.first_scrollview);
		PagerAdapter before = pager.getAdapter();
		pull(ptr);
		// Refreshing begins as soon as the finger is released, before the new answers are in.
		assertTrue(ptr.isRefreshing());

		// A new adapter instance shows that the banners were rebuilt, not merely kept.
		until(() -> pager.getAdapter() != null && pager.getAdapter() != before && !ptr.isRefreshing());
		assertEquals(3, dots.getChildCount());
		assertEquals(0, selectedDot());
		assertEquals(6, grid.getCount());
		assertTrue(grid.isShown());
	}

	/** A finger dragged down from the top of the scroll view, then released. */
	private static void pull(View v) {
		// All events share one timestamp; the drag runs from y 10 down to 800 in 10-pixel steps
		// before release.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y <= 800; y += 10) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
	}

	private int selectedDot() {
		// The selected colour comes from the focus drawable; the first dot with that colour is
		// returned, or -1 if none has it.
		int selected = ((GradientDrawable) tabs.getResources().getDrawable(R.drawable.ic_focus_select)).getColor().getDefaultColor();
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getColor().getDefaultColor() == selected) {
				return i;
			}
		}
		return -1;
	}

	/** The product id that the last started ProductDetailsActivity was given. */
	static String detailId(Activity from) {
		// The returned intent is removed from the queue, so each call checks only what was started
		// since the previous one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen receives the whole product object under INTNET_NEWS_OBJ; only its id
		// is compared.
		return ((HomeNewList) next.getSerializableExtra("INTNET_NEWS_OBJ")).getId();
	}

	@Test
	public void aHotSlotTheServerDropsOpensNothingAfterPullingDown() throws Exception {
		openHome();
		// The server keeps its data in private fields, so reflection walks from server to shop to
		// its hots list.
		java.lang.reflect.Field f = server.getClass().getDeclaredField("shop");
		f.setAccessible(true);
		Object shop = f.get(server);
		f = shop.getClass().getDeclaredField("hots");
		f.setAccessible(true);
		((java.util.List<?>) f.get(shop)).remove(0); // top01 taken off the home page
		ImageView hot1 = tabs.findViewById(R.id.first_hot_img1);
		// Clearing the first slot's image lets the wait below tell when the reloaded hot slots
		// have been bound.
		hot1.setBackground(null);
		PullToRefreshScrollView ptr = tabs.findViewById(R.id.first_scrollview);
		pull(ptr);
		until(() -> hot1.getBackground() != null && !ptr.isRefreshing());
		click(tabs, R.id.ll_hot1);
		// With the first hot entry gone, its slot starts nothing, while the second slot still
		// opens 201.
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
		click(tabs, R.id.ll_hot2);
		assertEquals("201", detailId(tabs));
	}
}
