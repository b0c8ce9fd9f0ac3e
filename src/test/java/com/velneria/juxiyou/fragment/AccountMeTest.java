/*
 * Checks the Me tab of MainTabActivity in both session states. meTab opens the tabs, switches to
 * index 3 and waits for MeFragment; started clicks a row and returns the class of the activity
 * that click started. Logged out, every row and the share entry lead to LoginActivity. Logged in,
 * the member fields are filled and each row in ROWS opens the screen at the same index in screens.
 * The share dialog's four targets each show a toast and close the dialog.
 */
package com.velneria.juxiyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.AddressManagerActivity;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.activity.MainTabActivity;
import com.velneria.juxiyou.activity.MyOderActivity2;
import com.velneria.juxiyou.activity.PersonInformationActivity;
import com.velneria.juxiyou.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab logged out and logged in, and sharing to WeChat and QQ through the stand-ins. */
public class AccountMeTest extends AppTest {
	/**
	 * Order matters: the logged-in test pairs each id with the screen class at the same index.
	 */
	private static final int[] ROWS = { R.id.relayout_personInfo, R.id.my_total_order, R.id.my_address_li, R.id.my_setting_li };

	private static MainTabActivity meTab() throws Exception {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The tab's fragment is attached asynchronously, so its views cannot be found until
		// MeFragment is in place.
		until(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MeFragment);
		return tabs;
	}

	private static String started(MainTabActivity tabs, int row) {
		click(tabs, row);
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// click started.
		return shadowOf(tabs).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutEveryEntryLeadsToLogin() throws Exception {
		MainTabActivity tabs = meTab();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.not_login).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.my_name).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.my_balance).getVisibility());
		for (int row : ROWS) {
			assertEquals(LoginActivity.class.getName(), started(tabs, row));
		}
		assertEquals(LoginActivity.class.getName(), started(tabs, R.id.my_sharing_li));
	}

	@Test
	public void loggedInShowsTheMemberAndOpensEachEntry() throws Exception {
		loggedIn();
		MainTabActivity tabs = meTab();
		assertEquals("小聚", text(tabs, R.id.my_name));
		// The phone number is shown with its middle four digits masked.
		assertEquals("130****0000", text(tabs, R.id.my_phone));
		assertEquals("520.00", text(tabs, R.id.my_balance));
		assertEquals(View.GONE, tabs.findViewById(R.id.not_login).getVisibility());
		Class<?>[] screens = { PersonInformationActivity.class, MyOderActivity2.class, AddressManagerActivity.class,
				SettingActivity.class };
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals(screens[i].getName(), started(tabs, ROWS[i]));
		}
	}

	@Test
	public void shareReportsWhatTheStandInsAnswer() throws Exception {
		loggedIn();
		MainTabActivity tabs = meTab();
		int[] targets = { R.id.wxLayout, R.id.friendsLayout, R.id.qqLayout, R.id.qqzoneLayout };
		// Each entry is the toast expected for the target at the same index; the first two targets
		// share one text, and the last two share another.
		String[] answers = { "您还没有安装微信", "您还没有安装微信", "分享失败", "分享失败" };
		for (int i = 0; i < targets.length; i++) {
			click(tabs, R.id.my_sharing_li);
			Dialog sharing = ShadowDialog.getLatestDialog();
			assertTrue(sharing.isShowing());
			// Reset so the toast read next comes from this click and not from an earlier pass.
			ShadowToast.reset();
			sharing.findViewById(targets[i]).performClick();
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
			// Every target closes the dialog, whatever its outcome.
			assertFalse(sharing.isShowing());
		}
		click(tabs, R.id.my_sharing_li);
		Dialog sharing = ShadowDialog.getLatestDialog();
		// The cancel entry closes the dialog and nothing more is checked.
		sharing.findViewById(R.id.sharingCancel).performClick();
		assertFalse(sharing.isShowing());
	}
}
