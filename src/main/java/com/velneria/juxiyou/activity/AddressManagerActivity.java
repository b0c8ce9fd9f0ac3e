/*
 * Shows the user's delivery addresses in a pull-to-refresh XListView and keeps them in step with
 * the server. Every reload goes through loaddate. It posts the stored session id, rebuilds mlist
 * from the JSON reply and sends the code held in what to handler. Every caller shown sets what to
 * 2 first, and case 2 in updateUI records the default address id in PropertyConfig and redraws the
 * list. Reloads come from a pull, from result code 100, from the EDIT_UPDATDATE broadcast and from
 * codes 3, 4 and 5. A level D reply or code -4 clears the session and opens LoginActivity.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.AddressAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.AddressObj;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.XListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends IBaseActivity implements
		XListView.IXListViewListener , View.OnClickListener {

	private XListView listView;
	private FontTextView new_address;
	private ImageView back;
	/**
	 * Handed to AddressAdapter; loaddate clears and refills this same list object in place rather
	 * than assigning a new one.
	 */
	private ArrayList<AddressObj> mlist = new ArrayList<AddressObj>();
	private AddressAdapter adapter;
	private MyAfinalHttp mFinalHttp;
	/**
	 * One AjaxParams object is reused by every request, and each call puts sessionId again before
	 * posting.
	 */
	private AjaxParams params;
	/**
	 * Message code that loaddate sends after a successful parse.
	 */
	private int what;

	private MyReceiver receiver;

	@Override
	public int getContentView() {
		return R.layout.activity_address_manager;
	}

	@Override
	public void initView() {
		mFinalHttp = new MyAfinalHttp(this);
		params = new AjaxParams();
		receiver = new MyReceiver();

		back = findViewById(R.id.back);
		listView = findViewById(R.id.xListView);
		new_address = findViewById(R.id.new_address);
		listView.setXListViewListener(this);
		// The adapter is given handler, so it can post message codes back to this activity.
		adapter = new AddressAdapter(this, mlist,
				handler);
		listView.setAdapter(adapter);
		// Paging is off, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);

		// Registered here and unregistered in onDestroy; the receiver fields must exist before
		// this call.
		ReceiveBroadcast();

	}

	@Override
	public void initData() {
		listView.aotuRefresh();
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		new_address.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		// Text is optional: an empty message from sendEmptyMessage has a null obj, so the toast is
		// skipped but the dialog still closes.
		case -1:
			String content = (String) msg.obj;
			if (content != null && !content.isEmpty()) {
				MyUtil.Tosi(this, content);
			}
			closeProgressDialog();
			break;
		case 2:
			if (mlist.size() > 0) {
				// Example with defaults [N, Y, N]: at i=0 the code saves "", at i=1 it saves the
				// second id and breaks. With no Y, the last save is "". The stored value ends as
				// the first default id or "".
				for (int i = 0; i < mlist.size(); i++) {
					if (mlist.get(i).isDefault.equals("Y")) {

						String id = mlist.get(i).id;
						PropertyConfig.getInstance(this).save(
								"PROVINCE_CITY_ADDRESS", id);
						break;
					} else {
						PropertyConfig.getInstance(this).save(
								"PROVINCE_CITY_ADDRESS", "");
					}
				}
			}
			adapter.notifyDataSetChanged();
			closeProgressDialog();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;
		// Same session-reset path as the level D branch in loaddate.
		case -4:
			String content2 = (String) msg.obj;
			if (content2 != null && !content2.isEmpty()) {
				MyUtil.Tosi(this, content2);
			}
			closeProgressDialog();

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
			startActivity(intent);
			PropertyConfig.getInstance(this).save("USER_SESSIONID", "");
			PropertyConfig.getInstance(this).save("ISLOGIN", false);
			break;
		// 3 shows a message and then reloads; 4 and 5 reload without one.
		case 3:
			MyUtil.Tosi(this, "删除成功");
			what = 2;
			loaddate();
			break;
		case 4:
			what = 2;
			loaddate();
			break;

		case 5:
			what = 2;
			loaddate();
			break;
		case 6:
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts sessionId and id. The callbacks only call super, so nothing here refreshes the list
	 * afterwards.
	 */
	private void setDefault(final String id, String totalAddress) {
		String sessionid = PropertyConfig.getInstance(AddressManagerActivity.this).getString(
				"USER_SESSIONID");
		params.put("sessionId", sessionid);
		params.put("id", id);
		mFinalHttp.post("http://www.shop.example:80/phone/deliveryAddress/setDefault", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {

					}
				});

	}

	@Override
	public void onRefresh() {
		// Setting what first makes the reply arrive as code 2.
		what = 2;
		loaddate();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.new_address:
			Intent intent = new Intent();
			intent.setClass(this, MyAddressActivity.class);
			startActivityForResult(intent, 200);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only the result code is checked; the request code 200 used in onClick is not.
		if (arg1 == 100) {
			what = 2;
			loaddate();
		}
	}

	/**
	 * Fetches every address for the session. Each reply ends in exactly one handler message, or in
	 * the login redirect.
	 */
	private void loaddate() {
		String sessionid = PropertyConfig.getInstance(AddressManagerActivity.this).getString(
				"USER_SESSIONID");
		params.put("sessionId", sessionid);
		mFinalHttp.post("http://www.shop.example:80/phone/deliveryAddress/findAllDeliveryAddress",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						handler.sendEmptyMessage(-1);
						AppLog.D("查询所有收货地址" + errorNo);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						AppLog.D("查询所有收货地址" + t.toString());
						try {
							JSONObject mJSONObject = new JSONObject(t
									.toString());
							String level = mJSONObject.optString("level");
							String msgContent = mJSONObject
									.optString("msgContent");
							// level A is success. E, D and any other value end in code -1, and D
							// also resets the session.
							if (level.equals("A")) {
								// getJSONArray throws before mlist.clear if the key is missing, so
								// a bad reply leaves the old rows in place.
								JSONArray mJSONArray = mJSONObject
										.getJSONArray("deliveryAddressList");
								mlist.clear();

								// An empty list skips the loop in updateUI case 2, so the saved
								// default is cleared here instead.
								if(mJSONArray.length()==0){
									
									PropertyConfig.getInstance(AddressManagerActivity.this).save(
											"PROVINCE_CITY_ADDRESS", "");
								}
								for (int i = 0; i < mJSONArray.length(); i++) {
									JSONObject json = mJSONArray
											.getJSONObject(i);
									// optString returns "" for a missing key, so isDefault.equals
									// in updateUI cannot throw on a missing field.
									String id = json.optString("id");
									String address = json.optString("address");
									String contactsPhone = json
											.optString("contactsPhone");
									String displayCreateTime = json
											.optString("displayCreateTime");
									String isUse = json.optString("isUse");
									String name = json.optString("name");
									String zipCode = json.optString("zipCode");

									String province = json.optString("province");
									String city = json.optString("city");
									String country = json.optString("country");

									String isDefault = json
											.optString("isDefault");

									mlist.add(new AddressObj(id, address,
											contactsPhone, displayCreateTime,
											isUse, name, zipCode, province,
											city, country, isDefault));

								}

								handler.sendEmptyMessage(what);

							} else if (level.equals("E")) {
								// Sends no text, so updateUI only closes the dialog.
								handler.sendEmptyMessage(-1);
							} else if (level.equals("D")) {

								sendMsg(-1, msgContent);

								Intent intent = new Intent(
										AddressManagerActivity.this,
										LoginActivity.class);
								intent.putExtra("REFRESH_SESSION_ID",
										"refresh_session_id");
								startActivity(intent);
								PropertyConfig.getInstance(
										AddressManagerActivity.this).save(
										"USER_SESSIONID", "");
								PropertyConfig.getInstance(
										AddressManagerActivity.this).save(
										"ISLOGIN", false);
							} else {
								sendMsg(-1,
										getResources().getString(
												R.string.goyeah_request_failture));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				});

	}

	/**
	 * Wraps the text in obj so that case -1 can show it.
	 */
	private void sendMsg(int what, String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// EDIT_UPDATDATE goes through code 4 and reloads directly; REFRESH_SESSION_PAGE starts
			// the list's own refresh.
			if (intent.getAction().equals("EDIT_UPDATDATE")) {
				handler.sendEmptyMessage(4);
			} else if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {
				listView.aotuRefresh();
			}
		}
	}

	private void ReceiveBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("EDIT_UPDATDATE");
		filter.addAction("REFRESH_SESSION_PAGE");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
