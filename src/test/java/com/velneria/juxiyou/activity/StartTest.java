/*
 * Drives the launch path from a launcher intent: WelcomeActivity loads the travel categories,
 * saves them and finishes into GuideActivity, whose start button sets ISWELCOME and starts
 * MainTabActivity. A second launch with that flag set goes straight to the tabs. The failure tests
 * either stop the server or queue an error answer, then wait for the retry area to appear.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.TravelListObj;
import com.velneria.juxiyou.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Welcome loads the categories and goes on to the guide, the guide to the tabs; the failure path. */
public class StartTest extends AppTest {

	/**
	 * Built like a home-screen start: MAIN action, LAUNCHER category and an explicit
	 * WelcomeActivity component.
	 */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
	}

	@Test
	public void firstStartLoadsCategoriesThenGuideThenTabs() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
		// The saved categories are read only after WelcomeActivity finishes, which the test takes
		// as the end of its load.
		until(() -> welcome.isFinishing());
		TravelListObj saved = Utils.readtjOAuth(welcome);
		assertEquals("国内游", saved.travelTypes.get(0).getName());
		GuideActivity guide = follow(welcome, GuideActivity.class);

		click(guide, R.id.start_Button);
		assertTrue(prefs().getBoolean("ISWELCOME"));
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// Second launch: ISWELCOME is now true, so the next activity is the tabs rather than the
		// guide.
		WelcomeActivity again = open(WelcomeActivity.class, launcher());
		until(() -> again.isFinishing());
		assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsRetryWhichLoadsAgain() throws Exception {
		// With the server down, the category request fails; the welcome screen must show the retry
		// area and the request-failure toast.
		server.stop();
		WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
		View retryArea = welcome.findViewById(R.id.welcome_relativlayout);
		until(() -> retryArea.getVisibility() == View.VISIBLE);
		assertEquals(welcome.getString(R.string.goyeah_request_failture), ShadowToast.getTextOfLatestToast());

		// The server is restarted before the refresh click, so the second load succeeds and moves
		// on to the guide.
		server = stubserver.ShopServer.start();
		click(welcome, R.id.btn_refresh);
		until(() -> welcome.isFinishing());
		follow(welcome, GuideActivity.class);
	}

	@Test
	public void levelEAnswerShowsRetry() throws Exception {
		// An answer that arrives but carries level E is treated as a failure, just like an
		// unreachable server.
		answering("{'level':'E','msgContent':'系统繁忙'}");
		View retryArea = open(WelcomeActivity.class, launcher()).findViewById(R.id.welcome_relativlayout);
		until(() -> retryArea.getVisibility() == View.VISIBLE);
	}
}
