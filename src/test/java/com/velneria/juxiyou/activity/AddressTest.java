/*
 * Drives the address screens the way a member reaches them: addressList logs in, switches the main
 * tabs to the fourth tab, taps the address row and follows the started AddressManagerActivity
 * until its two rows show. The add and edit forms and the area chooser are followed from there,
 * and returnResult hands each finished screen's result back to its caller through Robolectric's
 * receiveResult. The server is read back out of band through post, which sends the session id kept
 * in prefs, so the app's list and the server's list can be compared. Toasts and the
 * default-address id in PROVINCE_CITY_ADDRESS carry most other checks.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.weight.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The address list, add, edit, delete, set default and the area chooser; their checks and error levels. */
public class AddressTest extends AppTest {

	@Test
	public void listFromMeTabShowsAddressesWithTheDefaultMarked() throws Exception {
		// Row 0 is the default: its check image carries the marked color, and its id, 9001, is
		// what PROVINCE_CITY_ADDRESS holds.
		AddressManagerActivity list = addressList();
		assertEquals("李小聚", text(row(list, 0), R.id.consignee_name));
		assertEquals("13000000000", text(row(list, 0), R.id.consignee_phone));
		assertEquals("广东省广州市天河区天河路385号", text(row(list, 0), R.id.consignee_address));
		assertEquals("王大喜", text(row(list, 1), R.id.consignee_name));
		assertTrue(marked(row(list, 0)));
		assertFalse(marked(row(list, 1)));
		assertEquals("9001", prefs().getString("PROVINCE_CITY_ADDRESS"));
	}

	@Test
	public void addSavesOnTheServerAndTheListShowsIt() throws Exception {
		AddressManagerActivity list = addressList();
		MyAddressActivity form = addForm(list);
		type(form, R.id.realName, "赵小优");
		type(form, R.id.mobile, "13800138000");
		type(form, R.id.zip_code, "518000");
		// Indices 27 and 2 are positions in the chooser's province and city lists, and the form's
		// region text is whatever that pick returned.
		pickArea(form, 27, 2);
		assertEquals("广东省深圳市", text(form, R.id.location_address));
		type(form, R.id.address, "南山区科技园1号");
		click(form, R.id.sharing_publish_submit);
		until(form::isFinishing);
		// The form finishes with a result, and the list is expected to gain its third row only
		// after that result is handed to it.
		returnResult(list, form);

		until(() -> rows(list) == 3);
		assertEquals("广东省深圳市南山区科技园1号", text(row(list, 2), R.id.consignee_address));
		// Server index 2 matches the new row's place in the list, and province and city are stored
		// as separate fields though the form shows them joined.
		JSONObject saved = serverAddresses().getJSONObject(2);
		assertEquals("赵小优|13800138000|广东省|深圳市|518000", saved.getString("name") + "|" + saved.getString("contactsPhone")
				+ "|" + saved.getString("province") + "|" + saved.getString("city") + "|" + saved.getString("zipCode"));
	}

	@Test
	public void editComesFilledAndSavesTheChange() throws Exception {
		AddressManagerActivity list = addressList();
		// Row 1 is the second address; its form opens filled, with the location text being
		// province and city joined.
		UpdateAddressActivity form = editForm(list, 1);
		assertEquals("王大喜", text(form, R.id.realName));
		assertEquals("13900139000", text(form, R.id.mobile));
		assertEquals("浙江省杭州市", text(form, R.id.location_address));
		assertEquals("浙江省杭州市西湖区文三路90号", text(form, R.id.address));
		assertEquals("310012", text(form, R.id.zip_code));

		type(form, R.id.realName, "王小喜");
		click(form, R.id.sharing_publish_submit);
		until(form::isFinishing);
		// Unlike the add case, no returnResult call is made before the list row is expected to
		// show the new name.
		until(() -> "王小喜".equals(text(row(list, 1), R.id.consignee_name)));
		// The detail address on the server stays as it was, so a name-only edit keeps the other
		// fields.
		assertEquals("浙江省杭州市西湖区文三路90号", serverAddresses().getJSONObject(1).getString("address"));
	}

	@Test
	public void deleteAfterConfirmRemovesItDownToTheEmptyList() throws Exception {
		AddressManagerActivity list = addressList();
		click(row(list, 1), R.id.consignee_delete);
		// Deleting asks first: the latest AlertDialog carries the question, and confirm presses
		// its positive button.
		assertEquals("确定删除地址?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		untilToast("删除成功");
		until(() -> rows(list) == 1);
		assertEquals("李小聚", text(row(list, 0), R.id.consignee_name));

		click(row(list, 0), R.id.consignee_delete);
		confirm();
		until(() -> rows(list) == 0);
		// Removing the last address empties PROVINCE_CITY_ADDRESS, leaving checkout no default,
		// and the server list is empty as well.
		assertEquals("", prefs().getString("PROVINCE_CITY_ADDRESS"));
		assertEquals(0, serverAddresses().length());
	}

	@Test
	public void setDefaultMarksItAndSavesItsIdForCheckout() throws Exception {
		AddressManagerActivity list = addressList();
		// Tapping row 1's check image moves the default: the saved id goes from 9001 to 9002, and
		// the server flags become N and Y.
		click(row(list, 1), R.id.check_img);
		until(() -> "9002".equals(prefs().getString("PROVINCE_CITY_ADDRESS")));
		assertTrue(marked(row(list, 1)));
		assertFalse(marked(row(list, 0)));
		JSONArray onServer = serverAddresses();
		assertEquals("N", onServer.getJSONObject(0).getString("isDefault"));
		assertEquals("Y", onServer.getJSONObject(1).getString("isDefault"));
	}

	@Test
	public void chooserListsProvincesAndReturnsTheChosenArea() throws Exception {
		MyAddressActivity form = addForm(addressList());
		// addressLayout22 is the region row that starts the chooser.
		click(form, R.id.addressLayout22);
		ChooseAreaActivity area = follow(form, ChooseAreaActivity.class);
		ListView choices = area.findViewById(R.id.listView);
		// The first level lists 34 provinces; tapping one fills the list with that province's 16
		// entries and shows the full name in text_address instead of finishing.
		assertEquals(34, choices.getAdapter().getCount());
		assertEquals("北京", name(choices, 0));
		choices.performItemClick(null, 0, 0);
		until(() -> "北京市".equals(text(area, R.id.text_address)));
		assertEquals(16, choices.getAdapter().getCount());
		// Choice rows show short names, while the text returned to the form uses full names such
		// as 北京市朝阳区.
		assertEquals("朝阳", name(choices, 2));
		choices.performItemClick(null, 2, 2);
		until(area::isFinishing);
		returnResult(form, area);
		assertEquals("北京市朝阳区", text(form, R.id.location_address));

		// A second pick replaces the first in the form's region text.
		pickArea(form, 7, 0);
		assertEquals("内蒙古呼和浩特市", text(form, R.id.location_address));

		// Position 31 returns after the province tap alone, with result code 10 and no Intent; the
		// name goes to SAVE_PROVINCEANDCITY and the form keeps its earlier region.
		ChooseAreaActivity hongKong = pickArea(form, 31, -1);
		assertEquals(10, shadowOf(hongKong).getResultCode());
		assertNull(shadowOf(hongKong).getResultIntent());
		assertEquals("香港", prefs().getString("SAVE_PROVINCEANDCITY"));
		assertEquals("内蒙古呼和浩特市", text(form, R.id.location_address));
	}

	@Test
	public void formsCheckTheirFieldsInOrder() throws Exception {
		AddressManagerActivity list = addressList();
		MyAddressActivity add = addForm(list);
		// Each save toasts only the first failing check, so fields are filled one at a time: name,
		// phone, phone format (seven digits fail), zip, area, then detail address.
		saveExpecting(add, R.string.receiver_address);
		type(add, R.id.realName, "赵小优");
		saveExpecting(add, R.string.contact_phone);
		type(add, R.id.mobile, "1380013");
		saveExpecting(add, R.string.phone_format_error);
		type(add, R.id.mobile, "13800138000");
		saveExpecting(add, "请填写邮编");
		type(add, R.id.zip_code, "518000");
		saveExpecting(add, "请选择所在地区");
		pickArea(add, 0, 0);
		saveExpecting(add, R.string.input_receiver_detail_address);

		// The edit form has no zip check: with zip and address both empty it asks for the address,
		// and it then saves an empty zip code.
		UpdateAddressActivity edit = editForm(list, 1);
		type(edit, R.id.realName, "");
		saveExpecting(edit, R.string.receiver_address);
		type(edit, R.id.realName, "王大喜");
		type(edit, R.id.address, "");
		type(edit, R.id.zip_code, "");
		saveExpecting(edit, R.string.input_receiver_detail_address);
		type(edit, R.id.address, "西湖区文三路91号");
		click(edit, R.id.sharing_publish_submit);
		until(edit::isFinishing);
		JSONObject saved = serverAddresses().getJSONObject(1);
		// The typed detail address is saved with the province and city in front of it, and the zip
		// code is empty.
		assertEquals("浙江省杭州市西湖区文三路91号|", saved.getString("address") + "|" + saved.getString("zipCode"));
		// Still two addresses, so an edit updates in place rather than adding one.
		assertEquals(2, serverAddresses().length());
	}

	@Test
	public void levelEShowsTheServersMessageAndLevelDSendsToLogin() throws Exception {
		AddressManagerActivity list = addressList();
		UpdateAddressActivity edit = editForm(list, 1);
		// Deleting 9002 on the server behind the app's back makes the next edit and set-default
		// fail with level E, whose message is toasted as is.
		post("/phone/deliveryAddress/deleteDeliveryAddress", "&id=9002");
		click(edit, R.id.sharing_publish_submit);
		untilToast("收货地址不存在");
		// Resetting toasts keeps the second wait from matching the first toast.
		ShadowToast.reset();
		click(row(list, 1), R.id.check_img);
		untilToast("收货地址不存在");

		// Logging out on the server makes the delete fail with level D: a toast, LoginActivity
		// started, and the local session cleared.
		post("/phone/account/logout", "");
		click(row(list, 0), R.id.consignee_delete);
		confirm();
		untilToast("登录已失效，请重新登录");
		sentToLogin(list);

		// A stale session with ISLOGIN still true is caught on merely opening the list: the
		// session id is emptied and login starts without any tap.
		prefs().save("USER_SESSIONID", "ended");
		prefs().save("ISLOGIN", true);
		AddressManagerActivity again = open(AddressManagerActivity.class, new Intent());
		until(() -> "".equals(prefs().getString("USER_SESSIONID")));
		sentToLogin(again);
	}

	@Test
	public void otherLevelsShowNetworkMessages() throws Exception {
		AddressManagerActivity list = addressList();
		// With an answer of level X and an empty message, set default and delete both toast 网络不给力,
		// while the list's refresh shows the request-failure string.
		answering("{'level':'X','msgContent':''}");
		click(row(list, 1), R.id.check_img);
		untilToast("网络不给力");
		ShadowToast.reset();
		click(row(list, 1), R.id.consignee_delete);
		confirm();
		untilToast("网络不给力");
		((XListView) list.findViewById(R.id.xListView)).aotuRefresh();
		untilToast(list.getString(R.string.goyeah_request_failture));
	}

	// ---------------------------------------------------------------- helpers

	/** The demo member opens the address list from the Me tab and waits for its two addresses. */
	private AddressManagerActivity addressList() throws Exception {
		loggedIn();
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The Me tab's views exist only after the tab switch takes effect, so the address row is
		// looked up once it is there.
		until(() -> tabs.findViewById(R.id.my_address_li) != null);
		click(tabs, R.id.my_address_li);
		AddressManagerActivity list = follow(tabs, AddressManagerActivity.class);
		// Both addresses must show before tests index rows 0 and 1.
		until(() -> rows(list) == 2);
		return list;
	}

	private static MyAddressActivity addForm(AddressManagerActivity list) {
		click(list, R.id.new_address);
		return follow(list, MyAddressActivity.class);
	}

	private static UpdateAddressActivity editForm(AddressManagerActivity list, int i) {
		click(row(list, i), R.id.consignee_edit);
		return follow(list, UpdateAddressActivity.class);
	}

	/** Opens the chooser from the form's region row, taps a province and (unless -1) a city, and returns. */
	private static ChooseAreaActivity pickArea(Activity form, int province, int city) throws Exception {
		click(form, R.id.addressLayout22);
		ChooseAreaActivity area = follow(form, ChooseAreaActivity.class);
		ListView choices = area.findViewById(R.id.listView);
		// performItemClick with a null view passes the same index as both position and id.
		choices.performItemClick(null, province, province);
		// A negative city skips the second tap, for provinces where the chooser returns after one
		// tap.
		if (city >= 0) {
			choices.performItemClick(null, city, city);
		}
		until(area::isFinishing);
		returnResult(form, area);
		return area;
	}

	private static void returnResult(Activity caller, Activity started) {
		// Robolectric records the result the started screen set; receiveResult delivers it to the
		// caller's onActivityResult, matched by the started Intent.
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
	}

	private static int rows(AddressManagerActivity list) {
		XListView view = list.findViewById(R.id.xListView);
		// Header and footer views of the XListView count as items; with one of each and two
		// addresses, 4 - 1 - 1 = 2 rows.
		return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** The row as the list shows it (made by the list's adapter). */
	private static View row(AddressManagerActivity list, int i) {
		XListView view = list.findViewById(R.id.xListView);
		// The adapter index is offset by the header count so row 0 is the first address; a fresh
		// view is built from the adapter, so no layout pass is needed.
		return view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view);
	}

	private static String name(ListView choices, int i) {
		return text(choices.getAdapter().getView(i, null, choices), R.id.text_name);
	}

	private static boolean marked(View row) {
		// The default mark is read from the check image's background ColorDrawable compared with
		// one fixed color; any other background type would throw ClassCastException.
		return ((ColorDrawable) row.findViewById(R.id.check_img).getBackground()).getColor() == 0xffff6600;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void click(View view, int id) {
		view.findViewById(id).performClick();
		// Idling the main looper runs what the click posted before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void saveExpecting(Activity form, Object message) {
		click(form, R.id.sharing_publish_submit);
		// Integer messages are resolved as string resources of the form; strings are compared as
		// given.
		assertEquals(message instanceof Integer ? form.getString((Integer) message) : message,
				ShadowToast.getTextOfLatestToast());
	}

	private void sentToLogin(Activity from) {
		// getNextStartedActivity removes the Intent from the queue, so each started login is
		// checked once.
		Intent login = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("refresh_session_id", login.getStringExtra("REFRESH_SESSION_ID"));
		assertEquals("", prefs().getString("USER_SESSIONID"));
		assertFalse(prefs().getBoolean("ISLOGIN"));
	}

	private JSONArray serverAddresses() throws Exception {
		return post("/phone/deliveryAddress/findAllDeliveryAddress", "").getJSONArray("deliveryAddressList");
	}

	/** Sends a request to the shop server as the logged-in member, outside the app. */
	private JSONObject post(String path, String form) throws Exception {
		// The session id is written first, so a non-empty form must begin with &; the reply body
		// is parsed as one JSON object.
		HttpURLConnection http = (HttpURLConnection) new URL("http://www.shop.example" + path).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("sessionId=" + prefs().getString("USER_SESSIONID") + form).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
