/*
 * Settings screen that routes its rows to the guide, about and version screens and runs a logout
 * flow. Tapping logout opens a confirm dialog; confirming calls doexitLogin, which posts the
 * stored session id. The response is turned into a handler message: on level "A" updateUI receives
 * 1, opens the login screen, finishes this screen, broadcasts EXITAPP and stores the logged-out
 * flags. Request failures and other levels post -1, which toasts any non-empty message and closes
 * the progress dialog.
 */
package com.velneria.juxiyou.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView setting_back;
	private RelativeLayout novice_on_the_road_rl;
	private RelativeLayout about_we_rl;
	private MyAfinalHttp mFinalHttp;
	private AjaxParams params;
	private static final String REFRESH_PAGE = "REFRESH_SESSION_PAGE";
	private MyReceiver myReceiver;
	private IntentFilter intentFilter;
	private RelativeLayout comment_clearCache;
	private FontTextView comment_outLogin;
	private RelativeLayout update_we_rl;

	@Override
	public int getContentView() {
		return R.layout.activity_my_setting;
	}
	@Override
	public void initView() {
		setting_back = findViewById(R.id.setting_back);
		novice_on_the_road_rl = findViewById(R.id.novice_on_the_road_rl);
		about_we_rl = findViewById(R.id.about_we_rl);
		comment_clearCache = findViewById(R.id.comment_clearCache);
		update_we_rl = findViewById(R.id.update_we_rl);
		comment_outLogin = findViewById(R.id.comment_outLogin);
	}
	
	private void BroadcastReserver() {
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();

		registerReceiver(myReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver!=null) {
			unregisterReceiver(myReceiver);
		}
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initEvent() {
		setting_back.setOnClickListener(this);
		novice_on_the_road_rl.setOnClickListener(this);
		about_we_rl.setOnClickListener(this);
		comment_clearCache.setOnClickListener(this);
		comment_outLogin.setOnClickListener(this);
		update_we_rl.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.novice_on_the_road_rl:
		    Intent intent1=new Intent(SettingActivity.this,NewGuidelines.class);
		    startActivity(intent1);
			break;
		case R.id.about_we_rl:
			   Intent intent=new Intent();
			   intent.setClass(SettingActivity.this, AboutUsActivity.class);
			   startActivity(intent);
			break;
		case R.id.update_we_rl:
			Intent intent2 =new Intent(SettingActivity.this,VersionInfoActivity.class);
			startActivity(intent2);
			break;
		// Logout is not started directly; the user must confirm it in outLoginDialog first.
		case R.id.comment_outLogin:
			outLoginDialog();
			break;

		default:
			break;
		}
	}
	/**
	 * The positive button starts the logout request; the negative button's listener is empty, so
	 * that button only dismisses the dialog.
	 */
	private void outLoginDialog() {
		AlertDialog dia = new AlertDialog.Builder(this).setMessage(
				getResources().getString(R.string.whether_exit_login))
				.setPositiveButton(getResources().getString(R.string.exit_login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doexitLogin();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel_exit_login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
		dia.show();
	}
	/**
	 * The session id saved under USER_SESSIONID is sent as the sessionId parameter, and the
	 * progress dialog is shown as the request starts.
	 */
	protected void doexitLogin() {
		mFinalHttp = new MyAfinalHttp(this);
		params = new AjaxParams();
		String sessionid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
		params.put("sessionId", sessionid);
		mFinalHttp.post("http://www.shop.example:80/phone/account/logout", params,
				new AjaxCallBack<Object>() {
					// Kept inside the callback, so if the body cannot be parsed at all, msgContent
					// is still null and updateUI closes the dialog without a toast.
					private String msgContent;

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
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
							mJSONObject = new JSONObject(t.toString());
							String level = mJSONObject.optString("level");
							msgContent = mJSONObject.optString("msgContent");
							// Only level "A" counts as a completed logout and leads to message 1.
							if (level.equals("A")) {
								
								handler.sendEmptyMessage(1);
									
							} else if (level.equals("E")) {
								sendMsg(-1, msgContent);
							} else if (level.equals("D")) {
								sendMsg(-1, msgContent);
								 Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		                            intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
		                            startActivity(intent);
		                              PropertyConfig.getInstance(SettingActivity.this).save("USER_SESSIONID", "");
		          				      PropertyConfig.getInstance(SettingActivity.this).save("ISLOGIN", false); 

							} else {
								sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
							}
							// The raw response is logged after whichever branch ran.
							Log.i("devuser", "注销************"+t.toString());

						} catch (JSONException e) {
							e.printStackTrace();
							sendMsg(-1, msgContent);
						}
						

					}
				});
	}

	/**
	 * Wraps the text in a handler message; nothing is sent while handler is null.
	 */
	private void sendMsg(int what, String message) {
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
			String content = (String) msg.obj;
			if (content != null && !content.isEmpty()) {
				MyUtil.Tosi(SettingActivity.this, content);
			}
			closeProgressDialog();
			break;
		// The login screen is started with ISLOGIN_PAGE set to 100, this screen finishes, EXITAPP
		// is broadcast, and only then are EXIT_ISLOGIN set to true and ISLOGIN to false.
		case 1:					
			Intent intent = new Intent();
			intent.putExtra("ISLOGIN_PAGE", 100);
			intent.setClass(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();	
			sendBroadcast(new Intent("EXITAPP"));
			PropertyConfig.getInstance(this).save("EXIT_ISLOGIN", true);
			PropertyConfig.getInstance(this).save("ISLOGIN", false);
			closeProgressDialog();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void failureOperation(Object obj) {
		
	}
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (REFRESH_PAGE.equals(intent.getAction())) {

			}


		}
	}
}
