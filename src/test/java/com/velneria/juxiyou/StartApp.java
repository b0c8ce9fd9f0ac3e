package com.velneria.juxiyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.juxiyou.activity.GuideActivity;
import com.velneria.juxiyou.activity.MainTabActivity;
import com.velneria.juxiyou.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (README: mvn -q test -Dtest=StartApp): the host's part only. With the stand-in shop
 * server running, it launches WelcomeActivity as the launcher does, lets it go on (guide on the first run, then
 * the main tabs) and prints what each screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// The same Intent the launcher sends.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
		WelcomeActivity welcome = open(WelcomeActivity.class, launcher);
		show(welcome);
		// WelcomeActivity finishes itself after its delay. until() moves the clock on so the delay
		// passes.
		until(() -> welcome.isFinishing());
		// With freshly cleared prefs this is a first run, so the guide comes next.
		GuideActivity guide = follow(welcome, GuideActivity.class);
		show(guide);
		guide.findViewById(R.id.start_Button).performClick();
		MainTabActivity tabs = follow(guide, MainTabActivity.class);
		// Gives the main tabs 3 s of real time for their requests before printing, with the looper
		// run all along.
		long settled = System.currentTimeMillis() + 3000;
		until(() -> System.currentTimeMillis() > settled);
		show(tabs);
	}

	private static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		// An adapter view's children are not walked. Each item view is built from the adapter, so
		// items off screen are printed too.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			texts.append(" | (").append(list.getAdapter().getCount()).append(" items)");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), texts);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
