/*
 * Switches the tab host through its four tabs in order, checking each tab's tag and the fragment
 * class in the content container. It then sends BACK twice: the first press shows the return_again
 * toast and the second finishes the activity.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.fragment.FirstFragment;
import com.velneria.juxiyou.fragment.MeFragment;
import com.velneria.juxiyou.fragment.ShoppingCartFragment;
import com.velneria.juxiyou.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The four tabs show their names and fragments; BACK twice closes the app. */
public class MainTabTest extends AppTest {

	@Test
	public void fourTabsSwitchAndDoubleBackExits() throws Exception {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		FragmentTabHost host = tabs.findViewById(android.R.id.tabhost);
		Class<?>[] fragments = { FirstFragment.class, SortFragment.class, ShoppingCartFragment.class, MeFragment.class };
		String[] names = { "首页", "分类", "购物车", "我的" };
		for (int i = 0; i < fragments.length; i++) {
			host.setCurrentTab(i);
			// setCurrentTab commits its fragment transaction asynchronously. This until call,
			// whose condition is always true, lets that transaction run before the fragment is
			// looked up.
			until(() -> true);
			assertEquals(fragments[i], tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
			assertEquals(names[i], host.getCurrentTabTag());
		}

		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(tabs.getString(R.string.return_again), ShadowToast.getTextOfLatestToast());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}
}
