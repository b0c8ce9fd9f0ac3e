/*
 * Drives the account screens under Robolectric against the local ShopServer, checking what the
 * screens show and the member data the server then returns. A screen is kept as a controller where
 * it has to pause and resume like one under a real host, so that its onResume re-reads prefs a
 * child screen has saved; launch pauses the caller before it builds the started activity. Server
 * state is checked by posting the same form requests the app sends, and SMS codes are read back
 * from the server with lastCode.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.fragment.MeFragment;
import com.velneria.juxiyou.util.FinalList;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Log in, register, reset the password, settings and log out, the profile; their rules and error paths. */
public class AccountTest extends AppTest {

	/** The main tabs on the Me tab, kept as a controller so that it can pause and resume like the real host. */
	static ActivityController<MainTabActivity> meTab() throws Exception {
		// Built directly rather than through open, so the base class's cleanup does not pause or
		// stop it; the Me fragment is attached asynchronously, hence the wait after switching to
		// tab 3.
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
		((FragmentTabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
		until(() -> tabs.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MeFragment);
		return tabs;
	}

	/** Like follow(), keeping the controller; the caller is paused while the new screen is in front. */
	static <T extends Activity> ActivityController<T> launch(ActivityController<?> from, Class<T> type) {
		// getNextStartedActivity removes the Intent it returns, so a second call sees an earlier
		// Intent or null.
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Pausing first matches the system's order, so that a later resume() on the caller runs
		// its onResume refresh.
		from.pause();
		return Robolectric.buildActivity(type, next).setup();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Logs in on a LoginActivity already open. */
	static void logIn(Activity login, String phone, String password) throws Exception {
		type(login, R.id.login_phoone_num, phone);
		// On the login screen, login_yanzhengcode takes the password.
		type(login, R.id.login_yanzhengcode, password);
		click(login, R.id.login_verfity_request);
		// The answer comes back on a worker thread, so the test waits for the success toast before
		// checking that the screen finishes.
		untilToast("登录成功");
		assertTrue(login.isFinishing());
	}

	/** A plain POST to the shop server, as the app's clients send it. */
	static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		// The form is written as given, without URL-encoding, so its values must need no escaping.
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static JSONObject serverLogin(String phone, String password) throws Exception {
		return post("http://api.travelshop.example/phone/account/login", "account=" + phone + "&password=" + password);
	}

	@Test
	public void logInFromTheMeTabThenTheTabShowsTheMember() throws Exception {
		ActivityController<MainTabActivity> tabs = meTab();
		click(tabs.get(), R.id.relayout_personInfo);
		LoginActivity login = launch(tabs, LoginActivity.class).get();

		logIn(login, PHONE, PASSWORD);
		assertTrue(prefs().getBoolean("ISLOGIN"));
		// The expected name comes from a fresh server login, so it matches whatever the server
		// holds.
		assertEquals(serverLogin(PHONE, PASSWORD).getString("name"), prefs().getString("USER_NICK"));
		assertFalse(prefs().getString("USER_SESSIONID").isEmpty());
		assertEquals("f", prefs().getString("USER_SEX"));
		assertEquals("9001", prefs().getString("PROVINCE_CITY_ADDRESS"));
		assertEquals("/image/member/13000000000.png", prefs().getString("USER_AVATER"));

		// Resuming the tab host re-reads prefs; the phone is masked by keeping the first three and
		// last four digits, so 13000000000 becomes 130****0000.
		tabs.resume();
		assertEquals("小聚", text(tabs.get(), R.id.my_name));
		assertEquals("130****0000", text(tabs.get(), R.id.my_phone));
		assertEquals("520.00", text(tabs.get(), R.id.my_balance));
		assertEquals(View.GONE, tabs.get().findViewById(R.id.not_login).getVisibility());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		String phone = "13100000001";
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.tv_resgiter);
		RegisterActivity register = follow(login, RegisterActivity.class);

		type(register, R.id.login_phoone_num, phone);
		click(register, R.id.login_get_code);
		// The button shows the countdown once the server has issued a code, and the submit button
		// stays unclickable until a code is typed.
		until(() -> "60秒".equals(text(register, R.id.login_get_code)) && server.lastCode(phone) != null);
		assertFalse(register.findViewById(R.id.login_verfity_request).isClickable());
		type(register, R.id.login_yanzhengcode, server.lastCode(phone));
		assertTrue(register.findViewById(R.id.login_verfity_request).isClickable());
		type(register, R.id.edit_pass, "abc123");
		type(register, R.id.edit_pass_again, "abc123");
		// The referrer is the existing member PHONE.
		type(register, R.id.ftv_recommendedPhone, PHONE);
		click(register, R.id.login_verfity_request);
		until(register::isFinishing);
		// Registration stores the new phone in prefs before the screen finishes; the login that
		// follows gets the server's placeholder nick.
		assertEquals(phone, prefs().getString("USER_PHONE"));

		logIn(login, phone, "abc123");
		assertEquals("昵称", prefs().getString("USER_NICK"));
	}

	@Test
	public void resetThePasswordWithSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.tv_forget);
		ForgetActivity forget = follow(login, ForgetActivity.class);

		type(forget, R.id.login_phoone_num, PHONE);
		click(forget, R.id.login_get_code);
		until(() -> "60秒".equals(text(forget, R.id.login_get_code)) && server.lastCode(PHONE) != null);
		type(forget, R.id.login_yanzhengcode, server.lastCode(PHONE));
		type(forget, R.id.edit_pass, "654321");
		type(forget, R.id.edit_pass_again, "654321");
		click(forget, R.id.login_verfity_request);
		until(forget::isFinishing);

		// After the reset the old password no longer logs in, and the server answers level E.
		assertEquals("E", serverLogin(PHONE, PASSWORD).getString("level"));
		logIn(login, PHONE, "654321");
	}

	@Test
	public void settingsAboutVersionGuideAndLogOut() throws Exception {
		loggedIn();
		String session = prefs().getString("USER_SESSIONID");
		ActivityController<MainTabActivity> tabs = meTab();
		click(tabs.get(), R.id.my_setting_li);
		SettingActivity setting = follow(tabs.get(), SettingActivity.class);

		click(setting, R.id.about_we_rl);
		AboutUsActivity about = follow(setting, AboutUsActivity.class);
		WebView page = about.findViewById(R.id.route_wv);
		// The about page is loaded with an explicit port 80 in its URL.
		until(() -> "http://www.shop.example:80/html/about.html".equals(shadowOf(page).getLastLoadedUrl()));

		click(setting, R.id.update_we_rl);
		VersionInfoActivity version = follow(setting, VersionInfoActivity.class);
		assertEquals("V1.0", text(version, R.id.vNum));
		click(version, R.id.versionInfo_back);
		assertTrue(version.isFinishing());

		click(setting, R.id.novice_on_the_road_rl);
		NewGuidelines guide = follow(setting, NewGuidelines.class);
		assertEquals(2, ((ViewPager) guide.findViewById(R.id.viewpage)).getAdapter().getCount());
		click(guide, R.id.start_Button);
		assertTrue(guide.isFinishing());
		// Opened from settings, the guide only finishes and starts no other screen.
		assertNull(shadowOf(guide).getNextStartedActivity());

		click(setting, R.id.comment_outLogin);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
		// Confirming logs out: settings finishes, the login screen starts with ISLOGIN_PAGE 100,
		// ISLOGIN is cleared and the tab host finishes too.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(setting::isFinishing);
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getIntExtra("ISLOGIN_PAGE", 0));
		assertFalse(prefs().getBoolean("ISLOGIN"));
		until(tabs.get()::isFinishing);
		// The server refuses the old session after logout and answers level D.
		assertEquals("D", post("http://www.shop.example/phone/shoppingCart/findShoppingCarts", "sessionId=" + session)
				.getString("level"));
	}

	@Test
	public void profileNickSexAvatarSaved() throws Exception {
		loggedIn();
		ActivityController<MainTabActivity> tabs = meTab();
		click(tabs.get(), R.id.relayout_personInfo);
		ActivityController<PersonInformationActivity> info = launch(tabs, PersonInformationActivity.class);
		PersonInformationActivity person = info.get();
		assertEquals("130****0000", text(person, R.id.persioninfo_phone));
		assertEquals("小聚", text(person, R.id.persioninfo_nick));
		assertEquals("女", text(person, R.id.persioninfo_sex));

		click(person, R.id.relayout_nick);
		ChangeNickActivity nick = launch(info, ChangeNickActivity.class).get();
		assertEquals("小聚", text(nick, R.id.edittext_nick));
		// A single space counts as empty, so the nick is trimmed before the empty check.
		type(nick, R.id.edittext_nick, " ");
		click(nick, R.id.savenicks);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.edittext_nick, "阿聚");
		click(nick, R.id.savenicks);
		assertTrue(nick.isFinishing());
		info.resume();
		assertEquals("阿聚", text(person, R.id.persioninfo_nick));

		click(person, R.id.relayout_sex);
		ChangeSexActivity sex = launch(info, ChangeSexActivity.class).get();
		// The member's sex f is shown by the girl option being selected.
		assertTrue(sex.findViewById(R.id.sex_change_girl).isSelected());
		click(sex, R.id.ll_man);
		click(sex, R.id.save);
		assertTrue(sex.isFinishing());
		info.resume();
		assertEquals("男", text(person, R.id.persioninfo_sex));

		click(person, R.id.relayout_headimg);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		choose.findViewById(R.id.imageLibs).performClick();
		// The library choice starts a pick for result; a JPEG written to the cache directory is
		// fed back as the result, and the screen turns it into the head image file under
		// FinalList's paths.
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(new File(FinalList.PAHT_IMGHEAD + FinalList.PATH_HEADIMG).exists());

		// Saving sends nick, sex and avatar to the server, and the photo path the server returns
		// is then also stored in prefs.
		click(person, R.id.info_save);
		until(person::isFinishing);
		JSONObject member = serverLogin(PHONE, PASSWORD);
		assertEquals("阿聚", member.getString("name"));
		assertEquals("m", member.getString("gender"));
		assertTrue(member.getString("photo").startsWith("/upload/avatar/"));
		assertEquals(member.getString("photo"), prefs().getString("USER_AVATER"));
		tabs.resume();
		assertEquals("阿聚", text(tabs.get(), R.id.my_name));
	}

	@Test
	public void loginRegisterForgetRefuseInTheCodesOrder() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Each submit changes one field and keeps the others, so every step clears the previous
		// error and reaches the next check: short phone, then missing password, then wrong
		// password.
		submit(login, "手机号格式有误，请重新输入", R.id.login_phoone_num, "1300000");
		submit(login, "请输入密码", R.id.login_phoone_num, PHONE);
		submit(login, "账号或密码错误", R.id.login_yanzhengcode, "000000");

		RegisterActivity register = open(RegisterActivity.class, new Intent());
		type(register, R.id.login_phoone_num, "12345");
		click(register, R.id.login_get_code);
		assertEquals("手机号格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// 13100000002 is not registered, so the form's checks run down to the server's wrong-code
		// answer; switching to PHONE afterwards gets the already-registered toast instead.
		codeForm(register, "请输入密码", "13100000002");
		submit(register, "该手机号已注册", R.id.login_phoone_num, PHONE);

		ForgetActivity forget = open(ForgetActivity.class, new Intent());
		// The reset form uses its own message for an empty new password.
		codeForm(forget, "请输入新密码", PHONE);
	}

	/** The phone / code / password / again / mismatch checks in order, then the server's wrong-code message. */
	private void codeForm(Activity form, String emptyPassword, String phone) throws Exception {
		submit(form, "手机号格式有误，请重新输入", R.id.login_phoone_num, "1234567890");
		submit(form, "请输入验证码", R.id.login_phoone_num, phone);
		// 0000 is not a code the server issued, so once the other checks pass it ends in the
		// wrong-code toast.
		submit(form, emptyPassword, R.id.login_yanzhengcode, "0000");
		submit(form, "请再次输入密码", R.id.edit_pass, "abc123");
		submit(form, "两次密码不一致", R.id.edit_pass_again, "abc124");
		// The passwords now match, so the request reaches the server.
		submit(form, "验证码错误", R.id.edit_pass_again, "abc123");
	}

	private void submit(Activity form, String toast, int field, String value) throws Exception {
		type(form, field, value);
		// Clearing toasts first makes sure the awaited toast comes from this click and not from an
		// earlier one with the same text.
		ShadowToast.reset();
		click(form, R.id.login_verfity_request);
		untilToast(toast);
	}

	@Test
	public void unknownSessionLeadsToLoginAndTheScreenGoesOn() throws Exception {
		loggedIn();
		// Resetting the server drops its sessions, so the session saved in prefs is unknown at the
		// next request.
		server.reset();
		// Built without open so the base cleanup leaves it alone; the controller lets it resume
		// after the login.
		ActivityController<PersonInformationActivity> info = Robolectric.buildActivity(PersonInformationActivity.class).setup();
		click(info.get(), R.id.info_save);
		untilToast("登录已失效，请重新登录");
		// peekNextStartedActivity leaves the Intent in place for launch to take.
		until(() -> shadowOf(info.get()).peekNextStartedActivity() != null && !prefs().getBoolean("ISLOGIN"));
		ActivityController<LoginActivity> login = launch(info, LoginActivity.class);
		// The login screen is told it was opened to refresh the session; after logging in it
		// broadcasts REFRESH_SESSION_PAGE, and the screen whose save failed can then save.
		assertEquals("refresh_session_id", login.get().getIntent().getStringExtra("REFRESH_SESSION_ID"));

		logIn(login.get(), PHONE, PASSWORD);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "REFRESH_SESSION_PAGE".equals(i.getAction())));
		info.resume();
		click(info.get(), R.id.info_save);
		until(info.get()::isFinishing);

		server.reset();
		SettingActivity setting = open(SettingActivity.class, new Intent());
		click(setting, R.id.comment_outLogin);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(setting).peekNextStartedActivity() != null);
		assertEquals("refresh_session_id", shadowOf(setting).getNextStartedActivity().getStringExtra("REFRESH_SESSION_ID"));
		// With an expired session the settings screen stays open instead of finishing as it does
		// on a normal logout.
		assertFalse(setting.isFinishing());
	}

	@Test
	public void loginKeepsOnlyADigestOfThePassword() throws Exception {
		logIn(open(LoginActivity.class, new Intent()), PHONE, PASSWORD);
		// The saved value equals the SHA-256 hex digest of the typed password, not the password
		// itself.
		assertEquals(DigestUtils.sha256Hex(PASSWORD), prefs().getString("USER_PASS"));
	}

	@Test
	public void nickEqualToThePhoneIsNotSavedAsThePlaceholder() throws Exception {
		loggedIn();
		// Sets the server's nick to the phone number, then logs in again so that prefs hold it.
		post("http://www.shop.example/phone/member/saveOrUpdateMemData", "sessionId=" + prefs().getString("USER_SESSIONID") + "&name=" + PHONE);
		loggedIn();
		ActivityController<MainTabActivity> tabs = meTab();
		click(tabs.get(), R.id.relayout_personInfo);
		PersonInformationActivity person = launch(tabs, PersonInformationActivity.class).get();
		// A nick equal to the phone is shown as the placeholder, yet saving must not send the
		// placeholder: afterwards the server still has the phone number as the name.
		assertEquals("昵称", text(person, R.id.persioninfo_nick));
		click(person, R.id.info_save);
		until(person::isFinishing);
		assertEquals(PHONE, serverLogin(PHONE, PASSWORD).getString("name"));
	}
}
