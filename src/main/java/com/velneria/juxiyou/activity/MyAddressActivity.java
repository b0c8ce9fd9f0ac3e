/*
 * Collects a delivery address (recipient name, mobile number, zip code, a region picked in
 * ChooseAreaActivity and a street detail), checks it and posts it to a remote save-or-update
 * endpoint. initView registers a broadcast receiver and binds the views, initData creates the HTTP
 * client, and initEvent wires the clicks. The region text set by onActivityResult is split into
 * province and city when the request is built. The HTTP callback turns the response level into
 * messages on the inherited handler, whose codes updateUI switches on. A REFRESH_SESSION_PAGE
 * broadcast resubmits the form as it stands.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontEditText;
import com.velneria.juxiyou.weight.view.FontTextView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends IBaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private FontTextView saveBtn; 
	private LinearLayout bodyLayout;
	private MyAfinalHttp mFinalHttp;
	private String realNameStr;
	private String mobileStr;
	private String addressStr;
	private FontEditText realNameEditText;
	private FontEditText mobileEditText;
	private FontEditText addressEditText;
	private FontEditText zip_code;
	private RelativeLayout addressLayout22;
	private FontTextView location_address;
	/**
	 * privce and city are set only inside saveAddressInfo from the region text; they stay null if
	 * that text has neither 省 nor 市, and otherwise keep values from an earlier save.
	 */
	private String privce;//省份
	private String city;//城市
	private MyReceiver myReceiver;
	private IntentFilter intentFilter;
	
	@Override
	public int getContentView() {
		return R.layout.activity_address;
	}

	@Override
	public void initView() {
		
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		BroadcastReserver();
		
		back = findViewById(R.id.back);
		bodyLayout = findViewById(R.id.bodyLayout);
		realNameEditText = findViewById(R.id.realName);
		mobileEditText = findViewById(R.id.mobile);
		addressEditText = findViewById(R.id.address);
		saveBtn = findViewById(R.id.sharing_publish_submit);
		zip_code = findViewById(R.id.zip_code);
		bodyLayout.setVisibility(View.VISIBLE);
		
		addressLayout22 = findViewById(R.id.addressLayout22);
		location_address= findViewById(R.id.location_address);
		
	}
	
	private void BroadcastReserver() {
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_SESSION_PAGE");
		// 注册广播
		registerReceiver(myReceiver, intentFilter);
	}
	
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 // A matching broadcast calls saveAddressInfo directly, so the field checks in onClick
			 // are skipped and whatever is in the fields is sent.
			 if("REFRESH_SESSION_PAGE".equals(intent.getAction())){
				 saveAddressInfo();
			 } 
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			MyAddressActivity.this.unregisterReceiver(myReceiver);
		}
	}

	@Override
	public void initData() {
		// saveAddressInfo dereferences mFinalHttp, so this must run before any save can be
		// triggered.
		mFinalHttp = new MyAfinalHttp(this);
		
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		addressLayout22.setOnClickListener(this);
	}

	//关闭键盘
	private void CloseInput() {
		// 关闭软键盘
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token is used so the keyboard closes whichever field holds
		// focus.
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}



	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			CloseInput();
			finish();
			break;
		case R.id.addressLayout22:
			Intent intent = new Intent();
			intent.setClass(this, ChooseAreaActivity.class);
			// onActivityResult ignores this request code 100 and reacts only to result code 10.
			startActivityForResult(intent, 100);
			break;
		case R.id.sharing_publish_submit:
			// Checks run in this order and the first one that fails shows its toast and returns,
			// so the user sees one message at a time.
			if (TextUtils.isEmpty(realNameEditText.getText().toString().trim())) {
				MyUtil.Tosi(this, getResources().getString(R.string.receiver_address));
				return;
			}
			if (TextUtils.isEmpty(mobileEditText.getText().toString().trim())) {
				MyUtil.Tosi(this, getResources().getString(R.string.contact_phone));
				return;
			}
			if (!MyUtil.isMobileNO(mobileEditText.getText().toString())) {
				MyUtil.Tosi(this, getResources().getString(R.string.phone_format_error));
				return;
			}
			if (TextUtils.isEmpty(zip_code.getText().toString().trim())) {
				MyUtil.Tosi(this, "请填写邮编");
				return;
			}
			// Within this class the region label gets text only from onActivityResult, so this
			// check requires a region to have been chosen.
			if (TextUtils.isEmpty(location_address.getText())) {
				MyUtil.Tosi(this, "请选择所在地区");
				return;
			}
			if (TextUtils.isEmpty(addressEditText.getText())) {
				MyUtil.Tosi(this, getResources().getString(R.string.input_receiver_detail_address));
				return;
			}
			saveAddressInfo();
			break;
		default:
			break;
		}
		
	}

	/**
	 * 返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 with data updates the label; a cancelled or other result leaves the
		// previous region in place.
		if(resultCode == 10&& data != null){
			String city = data.getStringExtra("CITY");
			location_address.setText(city);
		}
	}
	
	/**
	 * 添加地址
	 */
	private void saveAddressInfo() {
		String strPath = "http://www.shop.example:80/phone/deliveryAddress/saveOrUpdateDeliveryAddress";

		AjaxParams params= new AjaxParams();
		final String address = addressEditText.getText().toString().trim();
		final String realName = realNameEditText.getText().toString().trim();
		final String code = zip_code.getText().toString().trim();
		String location = location_address.getText().toString().trim();
		final String mobileText = mobileEditText.getText().toString().trim();
		//省  ,市
		try {
			// Example: "广东省深圳市南山区" gives privce "广东省" and city "深圳市南山区"; "北京市朝阳区" has no 省 and
			// gives "北京市" and "朝阳区". The limit of 2 keeps the rest of the text in one piece, and
			// the empty catch leaves earlier values untouched.
			if(!TextUtils.isEmpty(location)){
				if(location.contains("省")){
					String[] sArr = location.split("省", 2);
					privce = sArr[0]+"省";
					city = sArr[1];
				}else if(location.contains("市")){
					String[] sArr = location.split("市", 2);
					privce = sArr[0]+"市";
					city = sArr[1];
				}
			}
		} catch (Exception e) {
		}
		// This avoids sending the region twice: with region "广东省深圳市" and detail "南山路1号" the
		// address sent is "广东省深圳市南山路1号". An empty region is contained in every string, so the
		// detail is then sent alone.
		if(address.contains(location)){
			params.put("address", address);
		}else{
			params.put("address", location+address);
		}
		// The same key is cleared below when the server answers with level D.
		final String sessionid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
		params.put("sessionId", sessionid);
		params.put("name", realName);
		params.put("contactsPhone", mobileText);
		params.put("province", privce);
		params.put("city", city);
		params.put("zipCode", code);
			mFinalHttp.post(strPath, params,
					new AjaxCallBack<Object>() {
						private JSONObject mJSONObject;

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								mJSONObject = new JSONObject(t.toString());
								AppLog.D("增加地址"+t.toString());
								String level = mJSONObject
										.optString("level");
								String msgContent = mJSONObject
										.optString("msgContent");
								// Level A posts code 3 (success); E shows the server text; D also
								// opens LoginActivity with a refresh flag and clears the stored
								// session id and login flag; any other level shows the generic
								// failure text.
								if (level.equals("A")) {
									handler.sendEmptyMessage(3);

								} else if (level
										.equals("E")) {
										sendMsg(-1, msgContent);
								} else if (level.equals("D")) {
									sendMsg(-1, msgContent);
									Intent intent = new Intent(MyAddressActivity.this, LoginActivity.class);
									intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
									startActivity(intent);
									PropertyConfig.getInstance(MyAddressActivity.this).save("USER_SESSIONID", "");//存储sessionId
									PropertyConfig.getInstance(MyAddressActivity.this).save("ISLOGIN", false);
								} else {
									sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// A response that is not JSON posts -1 with no text, so updateUI
								// falls back to the generic failure message.
								handler.sendEmptyMessage(-1);
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							// The dialog is closed again by sendMsg or by the -1 and 3 branches of
							// updateUI.
							showProgressDialog();

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							handler.sendEmptyMessage(-1);
						}
					});
	}
	
	/**
	 * Closes the progress dialog before posting, and carries the server text in obj for case -1 of
	 * updateUI.
	 */
	private void sendMsg(int what,String message) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case -1:
			closeProgressDialog();
			 String  strMsg = (String) msg.obj;
			// A null or empty text falls back to the generic request-failure string.
			if (strMsg != null && strMsg.length() > 0) {
				MyUtil.Tosi(MyAddressActivity.this, strMsg);
			} else {
				MyUtil.Tosi(MyAddressActivity.this,
						getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		case 1:
			closeProgressDialog();
			// The literal string "null", and for the mobile number also "0", count as absent and
			// leave the field as it is.
			if(!"null".equals(realNameStr)){
				realNameEditText.setText(realNameStr);
			}
			if(!"null".equals(mobileStr) && !"0".equals(mobileStr)){
				mobileEditText.setText(mobileStr);
			}
			if(!"null".equals(addressStr)){
				addressEditText.setText(addressStr);
			}
			
			bodyLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			closeProgressDialog();
			MyUtil.Tosi(MyAddressActivity.this, getResources().getString(R.string.update_success));
			finish();
			break;
		case 3:
			// On success the fields are cleared and result code 100 is returned to the caller
			// before finishing.
			addressEditText.setText("");
			realNameEditText.setText("");
			closeProgressDialog();
			MyAddressActivity.this.setResult(100);
			finish();
			break;
		}
	}

}
