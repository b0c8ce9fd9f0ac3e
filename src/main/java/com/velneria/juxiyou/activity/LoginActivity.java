/*
 * Login screen. It checks the phone number and password and POSTs them to the login endpoint. A
 * level "A" reply stores the profile fields in fields and posts code 1; updateUI then saves them
 * through PropertyConfig, sends refresh broadcasts, optionally opens MainTabActivity and finishes.
 * Level "E" toasts the server message, and other levels or parse errors post -1. The text links
 * open ForgetActivity and RegisterActivity. Launch extras read in initView decide which broadcasts
 * and follow-up screen run after a successful login.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

public class LoginActivity extends IBaseActivity implements View.OnClickListener {
    private FontTextView tv_resgiter, tv_forget, login_verfity_request;
    private FontEditText login_phoone_num, login_yanzhengcode;
    private String phoneNum, pass;
    private AjaxParams params;
    private MyAfinalHttp mFinalHttp;
    /**
     * Written by the login callback and read in updateUI case 1, so they hold valid data only
     * after a level "A" reply.
     */
    protected String sessionId, balance, photo, account, gender, name, dlyId;
    private String refresh_session;
    private String shopData;
    private int isLoginPage;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        refresh_session = PropertyConfig.getInstance(this).getString("REFRESH_SESSION_ID");
        // null when launched without the extra; ForgetActivity's level "D" path passes
        // "refresh_session_id".
        refresh_session = this.getIntent().getStringExtra("REFRESH_SESSION_ID");
        shopData = this.getIntent().getStringExtra("REFRESH_TYPE_SHOPCARTFRAGMENT");
        // A value of 100 makes a successful login open MainTabActivity before finishing.
        isLoginPage = this.getIntent().getIntExtra("ISLOGIN_PAGE", 0);
        tv_resgiter = findViewById(R.id.tv_resgiter);
        tv_forget = findViewById(R.id.tv_forget);
        login_verfity_request = findViewById(R.id.login_verfity_request);

        login_phoone_num = findViewById(R.id.login_phoone_num);
        login_yanzhengcode = findViewById(R.id.login_yanzhengcode);
    }

    @Override
    public void initData() {
        mFinalHttp = new MyAfinalHttp(this);
        params = new AjaxParams();
    }

    @Override
    public void initEvent() {
        tv_resgiter.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        login_verfity_request.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                String content = (String) msg.obj;
                if (content != null && !content.isEmpty()) {
                    MyUtil.Tosi(this, content);
                }
                closeProgressDialog();
                break;
            case 1:

                PropertyConfig.getInstance(this).save("ISLOGIN", true);
                PropertyConfig.getInstance(this).save("USER_AVATER", photo);
                // optString yields "" for a missing key and the text "null" for a JSON null, so
                // either case stores the default nickname label.
                if (name.equals("") || name.equals("null") || name.equals(null)) {
                    PropertyConfig.getInstance(this).save("USER_NICK", "昵称");
                    PropertyConfig.getInstance(this).save("USER_NICK_INFO", "昵称");

                } else {
                    PropertyConfig.getInstance(this).save("USER_NICK", name);
                    PropertyConfig.getInstance(this).save("USER_NICK_INFO", name);

                }
                PropertyConfig.getInstance(this).save("USER_SEX", gender);
                PropertyConfig.getInstance(this).save("USER_PHONE", account);
                PropertyConfig.getInstance(this).save("USER_BALANCE", balance);
                PropertyConfig.getInstance(this).save("USER_SESSIONID", sessionId);
                PropertyConfig.getInstance(this).save("PROVINCE_CITY_ADDRESS", dlyId);

                CloseInput();
                MyUtil.Tosi(this, "登录成功");

                // This later save replaces the response's account value under USER_PHONE with the
                // number the user typed.
                PropertyConfig.getInstance(this).save("USER_PHONE", phoneNum);
                // Only the SHA-256 hex digest of the typed password is kept.
                PropertyConfig.getInstance(this).save("USER_PASS", DigestUtils.sha256Hex(pass));
                if (refresh_session != null && refresh_session.equals("refresh_session_id")) {
                    sendBroadcast(new Intent("REFRESH_SESSION_PAGE"));
                }
                // The shop-cart refresh is sent when the extra is absent or equals "shopCartData";
                // any other value skips it.
                if (shopData != null) {
                    if (shopData.equals("shopCartData")) {
                        sendBroadcast(new Intent("REFRESH_SHOPCARTFRAGMENT"));
                    }
                } else {
                    sendBroadcast(new Intent("REFRESH_SHOPCARTFRAGMENT"));
                }
                if (isLoginPage == 100) {

                    startActivity(new Intent(this, MainTabActivity.class));
                }
                // The dialog is closed after finish() is requested, because finish() only
                // schedules the activity's teardown.
                finish();

                closeProgressDialog();

                break;

            default:
                break;
        }
    }

    private void CloseInput() {


        // Hides the keyboard using the decor view's window token, so it works whichever field has
        // focus.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                Intent intent = new Intent(this, ForgetActivity.class);
                this.startActivity(intent);
                break;
            case R.id.tv_resgiter:
                Intent intent1 = new Intent(this, RegisterActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.login_verfity_request:

                phoneNum = login_phoone_num.getText().toString().trim();

                // On this screen the login_yanzhengcode field holds the password, not a
                // verification code.
                pass = login_yanzhengcode.getText().toString().trim();
                if (!ValidationUtil.isMobile(phoneNum)) {
                    MyUtil.Tosi(LoginActivity.this, "手机号格式有误，请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    MyUtil.Tosi(LoginActivity.this, "请输入密码");
                    return;
                }
                PhoneLoginHttp(phoneNum, pass);
                break;

            default:
                break;
        }
    }

    /**
     * Posts account and password. Unlike ForgetActivity there is no "D" branch, so that level
     * falls into the generic failure message.
     */
    private void PhoneLoginHttp(String phoneNum, String pass) {
        params.put("account", phoneNum);
        params.put("password", pass);
        mFinalHttp.post("http://api.travelshop.example:80/phone/account/login", params, new AjaxCallBack<Object>() {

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

                        name = mJSONObject.optString("name");
                        gender = mJSONObject.optString("gender");
                        photo = mJSONObject.optString("photo");
                        account = mJSONObject.optString("account");
                        balance = mJSONObject.optString("balance");
                        sessionId = mJSONObject.optString("sessionId");
                        dlyId = mJSONObject.optString("dlyId");
                        handler.sendEmptyMessage(1);
                    } else if (level.equals("E")) {
                        sendMsg(-1, msgContent);

                    } else {
                        sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }

            }
        });
    }

    /**
     * Same helper as in ForgetActivity: the message text goes in obj, so updateUI case -1 can
     * toast it.
     */
    private void sendMsg(int what, String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        if (handler != null)
            handler.sendMessage(msg);
    }

}
