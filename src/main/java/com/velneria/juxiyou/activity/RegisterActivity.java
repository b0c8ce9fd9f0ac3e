/*
 * Drives a phone-number sign-up screen: it asks the server for an SMS code, runs a one-minute
 * resend countdown, checks the form and posts the registration. Request callbacks and the
 * countdown thread report back by posting numbered messages to the inherited handler, and updateUI
 * turns each number into a screen change. The fields phoneNum, pass and account carry values from
 * onClick into the requests and into updateUI, so each must be set before the step that reads it.
 * A single AjaxParams instance is filled by both the code request and the registration request.
 */
package com.velneria.juxiyou.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.util.ValidationUtil;
import com.velneria.juxiyou.weight.view.FontEditText;
import com.velneria.juxiyou.weight.view.FontTextView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends IBaseActivity implements View.OnClickListener {

	private MyAfinalHttp mFinalHttp;
	private AjaxParams params;
	private FontEditText edit_pass_again;
	private FontEditText login_phoone_num,edit_pass,login_yanzhengcode,ftv_recommendedPhone;
	private FontTextView login_get_code,login_verfity_request,ftv_randomGetPhone;

	/**
	 * Filled by onClick and read later: pass is hashed when registration succeeds, and account is
	 * both the referrer sent to the server and the value that case 6 masks.
	 */
	private String phoneNum, pass, account, pass_again, code;
	private int isLoginPage = 0;



	@Override
	public int getContentView() {
		return R.layout.activity_register;
	}

	@Override
	public void initView() {
		login_phoone_num = findViewById(R.id.login_phoone_num);
		edit_pass = findViewById(R.id.edit_pass);
		login_yanzhengcode = findViewById(R.id.login_yanzhengcode);
		login_get_code = findViewById(R.id.login_get_code);
		login_verfity_request = findViewById(R.id.login_verfity_request);
		edit_pass_again = findViewById(R.id.edit_pass_again);
		// Starts in the same ready colour that message 11 restores when the countdown ends.
		login_get_code.setBackgroundColor(getResources().getColor(R.color.getcode_normal));
		isLoginPage = getIntent().getIntExtra("isLoginPage", 0);
		ftv_recommendedPhone = findViewById(R.id.ftv_recommendedPhone);
		ftv_randomGetPhone = findViewById(R.id.ftv_randomGetPhone);
	}

	@Override
	public void initData() {
		mFinalHttp = new MyAfinalHttp(this);
		params = new AjaxParams();
	}

	@Override
	public void initEvent() {
		login_get_code.setOnClickListener(this);
		login_verfity_request.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the disable must come after it; the text
		// watcher turns the button on once four characters of code are typed.
		login_verfity_request.setClickable(false);
		login_verfity_request.setBackgroundColor(getResources().getColor(R.color.getcode));
		
		EditListen();
	}

	@Override
	protected void updateUI(Message msg) {
		// Codes used here: 2 registration accepted, 5 code sent, 6 referrer fetched, 10 countdown
		// tick, 11 countdown over; -1 from failures matches no case.
		switch (msg.what) {
		case 2:
			// Only the SHA-256 hex digest of the trimmed password is stored, not the typed text.
			PropertyConfig.getInstance(this).save("USER_PASS", DigestUtils.sha256Hex(pass));
			PropertyConfig.getInstance(this).save("USER_PHONE", phoneNum);
			PropertyConfig.getInstance(this).save("ISREGISTER", true);
			finish();
			closeProgressDialog();
			break;

		case 6:
			// Keeps the first three characters and everything from index 7 on, so "12345678901"
			// becomes "123****8901"; account must be at least 7 characters or substring throws.
			String randomPhone = new StringBuilder(account.substring(0, 3)).append("****")
					.append(account.substring(7, account.length())).toString();
			ftv_recommendedPhone.setText(randomPhone);
			closeProgressDialog();
			break;
			
		case 5:
			closeProgressDialog();
			break;

		case 10:
			login_get_code.setBackgroundColor(getResources().getColor(R.color.getcode));
			// msg.obj is the remaining seconds boxed by TimerStart, so the label reads e.g. "60秒".
			login_get_code.setText(msg.obj + "秒");
			break;

		case 11:
			login_get_code.setBackgroundColor(getResources().getColor(R.color.getcode_normal));
			login_get_code.setText("重新获取");
			login_get_code.setClickable(true);
			break;
		}
		// Runs after every case, including unmatched codes such as -1, so a failed request still
		// dismisses the progress dialog.
		closeProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_get_code:
			// 获取手机号
			phoneNum = login_phoone_num.getText().toString().trim();
			if (!ValidationUtil.isMobile(phoneNum)) {
				MyUtil.Tosi(this, "手机号格式有误，请重新输入");
				break;
			}
			// Stays disabled until message 11; the countdown starts at once, before the server
			// replies, so even a failed request locks the button for the whole minute.
			login_get_code.setClickable(false);
			TimerStart();
			GetPhoneCodeHttp(phoneNum);
			break;

		// Checks run in order phone, code, password, repeat; the first one that fails shows a
		// toast and breaks, so no request is sent.
		case R.id.login_verfity_request:
			phoneNum = login_phoone_num.getText().toString().trim();
			code = login_yanzhengcode.getText().toString().trim();
			pass = edit_pass.getText().toString().trim();
			pass_again = edit_pass_again.getText().toString().trim();

			if (!ValidationUtil.isMobile(phoneNum)) {
				MyUtil.Tosi(this, "手机号格式有误，请重新输入");
				break;
			}
			// 判断验证码是否为空
			if (TextUtils.isEmpty(code)) {
				MyUtil.Tosi(this, "请输入验证码");
				break;
			}
			// 判断密码是否为空
			if (TextUtils.isEmpty(pass)) {
				MyUtil.Tosi(this, "请输入密码");
				break;
			}
			
			if (TextUtils.isEmpty(pass_again)) {
                  MyUtil.Tosi(this, "请再次输入密码");
                  break;
			}
			
			// Both values were trimmed, so passwords that differ only in leading or trailing
			// spaces count as equal.
			if (!pass_again.equals(pass)) {
				 MyUtil.Tosi(this, "两次密码不一致");
                 break;
			}
			
			String	 recommendedPhone = ftv_recommendedPhone.getText().toString().trim();
			// The referrer text becomes account, which PhoneResgiterHttp sends as spreadAccount,
			// so it must be assigned before that call.
			account  = recommendedPhone;
			PhoneResgiterHttp(phoneNum, code, pass);
			break;
		}

	}
	
	
	/**
	 * 用户点击随机后获取带前台推荐人
	 */
	private void randomGetPhone()
	{
		// On level A the returned account is stored and message 6 shows its masked form in the
		// referrer field; on E the server's msgContent is posted with -1; any other level posts
		// nothing.
		mFinalHttp.post("http://www.shop.example:80/phone/account/getMemberAccount", new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						account = mJSONObject.optString("account");
						handler.sendEmptyMessage(6);
					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * 手机号永证明注册的请求
	 * @param phoneNum
	 * @param code
	 * @param pass
	 */
	private void PhoneResgiterHttp(String phoneNum, String code, String pass) {
		// pass is the trimmed text from onClick; the hash is only applied to the local copy saved
		// in updateUI.
		params.put("account", phoneNum);
		params.put("password", pass);
		params.put("spreadAccount", account);
		params.put("dynamicCode", code);
		
		Log.e("nan", "帐号："+phoneNum+"   推荐人："+account);

		mFinalHttp.post("http://www.shop.example:80/phone/account/register", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						// Message 2 makes updateUI save the phone and password hash, mark the user
						// registered and close the screen.
						handler.sendEmptyMessage(2);
					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * 发送 Handler 信息
	 * 
	 * @param what
	 * @param message
	 */
	private void sendMsg(int what, String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		// Guards against a handler that is not set, in which case the message is dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取手机验证码的请求
	 * 
	 * @param telephoneNum
	 */
	private void GetPhoneCodeHttp(String telephoneNum) {
		params.put("phone", telephoneNum);
		mFinalHttp.post("http://www.shop.example:80/phone/account/sendPhoneAuth", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject mJSONObject;
				try {
					mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					// Success only closes the dialog through message 5; level E is posted as -1
					// without the server's msgContent, unlike the other two requests.
					if (level.equals("A")) {
						handler.sendEmptyMessage(5);
					} else if (level.equals("E")) {
						handler.sendEmptyMessage(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * 监听验证码输入栏，设置按钮状态
	 */
	private void EditListen() {
		login_yanzhengcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String code = login_yanzhengcode.getText().toString().trim();
				// Four or more trimmed characters enable submit; deleting back below four disables
				// it again.
				if (code.length() >= 4) {
					login_verfity_request.setClickable(true);
					login_verfity_request.setBackgroundColor(getResources().getColor(R.color.getcode_normal));
				} else {
					login_verfity_request.setClickable(false);
					login_verfity_request.setBackgroundColor(getResources().getColor(R.color.getcode));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void TimerStart() {
		new Thread() {
			public void run() {

				// Counts 60 down to 0 and sleeps one second before each post, so there are 61
				// ticks, the first showing 60 one second after the click.
				for (int i = 60; i >= 0; i--) {

					try {

						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Message.obtain(handler) targets the handler's thread, so the label changes
					// happen in updateUI rather than on this worker thread.
					Message msg = Message.obtain(handler);
					msg.what = 10;// 将发送按钮设置为不可用状态
					msg.obj = i;// 将剩余计时传给msg
					msg.sendToTarget();

					// At zero the tick for "0秒" is posted first, then message 11 replaces it with
					// the retry label and re-enables the button.
					if (i == 0) {
						msg = Message.obtain(handler);
						msg.what = 11;
						msg.obj = i;
						msg.sendToTarget();// 将发送按钮设置为可用状态
						break;
					}
				}
			};
		}.start();
	}
}
