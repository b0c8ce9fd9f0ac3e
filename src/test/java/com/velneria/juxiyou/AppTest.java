package com.velneria.juxiyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.velneria.juxiyou.util.FinalList;
import com.velneria.juxiyou.util.PropertyConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/** Base of the app's tests: the stand-in shop server, fresh app state, and waiting for the server's answers. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/** Loads the stand-in server outside Robolectric's sandboxes, so that one server serves every test class. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Robolectric would otherwise load these classes again in each sandbox. Each test
			// class would then get its own static server.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver.").build();
		}
	}

	protected static final String PHONE = "13000000000";
	protected static final String PASSWORD = "123456";
	protected ShopServer server;
	/**
	 * Static because open() and follow() are static. leaveScreens empties it after every test.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void freshState() throws Exception {
		server = ShopServer.start();
		// reset() drops state left by earlier tests, sessions included. AccountTest relies on that
		// to make a saved session unknown.
		server.reset();
		// Clears PropertyConfig's static instance so prefs() builds a new one for this test's
		// application and does not reuse the previous test's values.
		Field single = PropertyConfig.class.getDeclaredField("mPropertyConfig");
		single.setAccessible(true);
		single.set(null, null);
		// The app writes under PATH_ROOT's parent directory, which a fresh test environment lacks.
		new File(FinalList.PATH_ROOT).getParentFile().mkdirs();
	}

	/** Leaves every screen opened the way a user does, which stops their timers (they would tick into later tests). */
	@After
	public void leaveScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop();
		}
		opened.clear();
	}

	private HttpServer own;

	/** Puts a server of the test's own in the stand-in's place: every request gets this answer (' for "). */
	protected void answering(String json) throws Exception {
		// Frees ShopServer's host and port so the test's own server can bind the same address.
		server.stop();
		own = HttpServer.create(new InetSocketAddress(ShopServer.HOST, ShopServer.PORT), 0);
		own.createContext("/", ex -> {
			// Lets tests write JSON without escaping: "{'level':'A'}" is sent as {"level":"A"}.
			byte[] body = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		own.start();
	}

	/** Brings the stand-in back after {@link #answering}; also at the end of every test. */
	@After
	public void standInBack() {
		// Only when answering() was used. ShopServer then starts again on the port it gave up.
		if (own != null) {
			own.stop(0);
			own = null;
			server = ShopServer.start();
		}
	}

	@After
	public void releaseImageLoader() {
		// ImageLoader is a process-wide singleton. Destroying it stops the next test from finding
		// it already set up for this test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	protected PropertyConfig prefs() {
		return PropertyConfig.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A member who logged in earlier: the server's session and the prefs LoginActivity saves. */
	protected void loggedIn() throws Exception {
		// The same request the app sends, so the saved session is one ShopServer knows.
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.travelshop.example/phone/account/login").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("account=" + PHONE + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
		JSONObject member = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// The keys LoginActivity saves. USER_NICK and USER_NICK_INFO both take the name.
		prefs().save("ISLOGIN", true);
		prefs().save("USER_SESSIONID", member.getString("sessionId"));
		prefs().save("PROVINCE_CITY_ADDRESS", member.getString("dlyId"));
		prefs().save("USER_NICK", member.getString("name"));
		prefs().save("USER_NICK_INFO", member.getString("name"));
		prefs().save("USER_SEX", member.getString("gender"));
		prefs().save("USER_BALANCE", member.getString("balance"));
		prefs().save("USER_AVATER", member.getString("photo"));
		prefs().save("USER_PHONE", PHONE);
	}

	/** Runs the main looper, its clock going on, until the condition holds (answers arrive from worker threads). */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// 15 s in all, measured by the real clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idleFor moves the looper clock on, so delayed posts such as countdowns and splash
			// delays also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so a condition met at the deadline still passes.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// A real sleep, giving worker threads time to deliver answers to the main looper.
			Thread.sleep(20);
		}
	}

	protected static void untilToast(final String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		// Kept so leaveScreens can pause and stop it after the test.
		opened.add(screen);
		return screen.get();
	}

	/** Opens the activity that the given one started last, with that Intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Taking the started Intent removes it, so a second call for the same screen fails the
		// assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + expected.getSimpleName() + " to start", next != null
				&& expected.getName().equals(next.getComponent().getClassName()));
		return open(expected, next);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Runs what the click posted to the main looper before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
