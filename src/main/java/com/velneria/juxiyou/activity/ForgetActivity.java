/*
 * Password-reset screen. The user requests an SMS code, which starts a 60-second countdown on the
 * code button, and then submits the code with a new password twice. Both requests POST through
 * mFinalHttp and read the JSON "level" field: "A" is success, "E" shows msgContent, "D" sends the
 * user to LoginActivity and clears the stored session, and anything else shows a generic failure
 * string. Callbacks report back by posting handler messages whose what codes match the cases in
 * updateUI: 10 and 11 for the countdown, -1 for errors, 5 for a sent code and 2 for a finished
 * reset. Both requests put their keys into the single params object created in initData.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ForgetActivity extends IBaseActivity implements View.OnClickListener {

    private FontEditText login_phoone_num, edit_pass, login_yanzhengcode;
    private FontTextView login_get_code, login_verfity_request;
    /**
     * Filled from the inputs on each click; pass is read again in updateUI case 2 after the
     * request succeeds.
     */
    private String phoneNum, code, pass, pass_again;
    private AjaxParams params;
    private MyAfinalHttp mFinalHttp;
    /**
     * Set from the reset response and saved in updateUI case 2.
     */
    protected String sessionId;
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;
    private FontEditText edit_pass_again;
    private int isLoginPage = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {

        login_phoone_num = findViewById(R.id.login_phoone_num);
        edit_pass = findViewById(R.id.edit_pass);
        login_yanzhengcode = findViewById(R.id.login_yanzhengcode);
        login_get_code = findViewById(R.id.login_get_code);
        login_verfity_request = findViewById(R.id.login_verfity_request);
        edit_pass_again = findViewById(R.id.edit_pass_again);

        login_get_code.setBackgroundColor(this.getResources().getColor(R.color.getcode_normal));
        isLoginPage = this.getIntent().getIntExtra("isLoginPage", 0);

    }

    private void BroadcastReserver() {
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_SESSION_PAGE");
        registerReceiver(myReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myReceiver stays null unless BroadcastReserver has run, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (myReceiver != null)
            this.unregisterReceiver(myReceiver);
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
        // Submit starts disabled and grey; the TextWatcher in EditListen enables it once the code
        // field holds at least 4 characters.
        login_verfity_request.setClickable(false);
        login_verfity_request.setBackgroundColor(this.getResources().getColor(R.color.getcode));
        EditListen();
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case 10:
                login_get_code.setBackgroundColor(this.getResources().getColor(R.color.getcode));
                // msg.obj is the Integer count posted by TimerStart, so the label shows the
                // remaining seconds with a seconds suffix.
                login_get_code.setText(msg.obj + "秒");
                break;
            case 11:
                login_get_code.setBackgroundColor(this.getResources().getColor(R.color.getcode_normal));
                login_get_code.setText("重新获取");
                // Re-enables the button that onClick disabled when the countdown began.
                login_get_code.setClickable(true);
                break;
            case -1:
                // sendEmptyMessage leaves obj null, so the null and empty checks skip the toast
                // for plain failures while still closing the dialog.
                String content = (String) msg.obj;
                if (content != null && !content.isEmpty()) {
                    MyUtil.Tosi(this, content);
                }
                closeProgressDialog();
                break;
            // The code was sent. Only the dialog closes; the countdown keeps running separately.
            case 5:

                closeProgressDialog();
                break;
            case 2:

                // Stores only the SHA-256 hex digest of the new password, together with the typed
                // phone number and the session id from the response, then closes the screen.
                PropertyConfig.getInstance(this).save("USER_PASS", DigestUtils.sha256Hex(pass));
                PropertyConfig.getInstance(this).save("USER_PHONE", phoneNum);
                PropertyConfig.getInstance(this).save("USER_SESSIONID", sessionId);
                finish();

                closeProgressDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_get_code:
                phoneNum = login_phoone_num.getText().toString().trim();
                if (!ValidationUtil.isMobile(phoneNum)) {
                    MyUtil.Tosi(ForgetActivity.this, "手机号格式有误，请重新输入");
                    return;
                }
                // The button stays unclickable until the countdown posts code 11. The countdown
                // starts whether or not the code request later succeeds.
                login_get_code.setClickable(false);
                TimerStart();
                GetPhoneCodeHttp(phoneNum);
                break;
            case R.id.login_verfity_request:
                phoneNum = login_phoone_num.getText().toString().trim();
                code = login_yanzhengcode.getText().toString().trim();
                pass = edit_pass.getText().toString().trim();
                pass_again = edit_pass_again.getText().toString().trim();
                if (!ValidationUtil.isMobile(phoneNum)) {
                    MyUtil.Tosi(ForgetActivity.this, "手机号格式有误，请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    MyUtil.Tosi(this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    MyUtil.Tosi(this, "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(pass_again)) {
                    MyUtil.Tosi(this, "请再次输入密码");
                    return;
                }
                // Both fields were already trimmed, so trailing spaces do not cause a mismatch.
                if (!pass_again.equals(pass)) {
                    MyUtil.Tosi(this, "两次密码不一致");
                    return;
                }

                PhoneResgiterHttp(phoneNum, code, pass);
                break;
        }

    }

    /**
     * Posts the password update with the phone as account, the new password and the SMS code. A
     * level "A" reply keeps the returned sessionId for updateUI case 2.
     */
    private void PhoneResgiterHttp(String phoneNum, String code, String pass) {

        params.put("account", phoneNum);
        params.put("newPassword", pass);
        params.put("dynamicCode", code);

        mFinalHttp.post("http://api.travelshop.example:80/phone/account/updatePassword", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failures post -1 without text, so no toast is shown and only the dialog
                // closes.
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
                        sessionId = mJSONObject.optString("sessionId");
                        handler.sendEmptyMessage(2);

                    } else if (level.equals("E")) {
                        sendMsg(-1, msgContent);
                    } else if (level.equals("D")) {
                        sendMsg(-1, msgContent);
                        Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
                        intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                        ForgetActivity.this.startActivity(intent);
                        PropertyConfig.getInstance(ForgetActivity.this).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(ForgetActivity.this).save("ISLOGIN", false);

                    } else {
                        // Unknown levels, including an empty string when "level" is missing, fall
                        // through to the generic failure text.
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
     * Wraps text in a fresh Message so updateUI can show it; the null check skips sending if no
     * handler exists.
     */
    private void sendMsg(int what, String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        if (handler != null)
            handler.sendMessage(msg);
    }

    private void GetPhoneCodeHttp(String phone) {

        // Adds the phone under "phone" to the shared params. A level "A" reply only posts code 5.
        params.put("phone", phone);
        mFinalHttp.post("http://api.travelshop.example:80/phone/account/sendPhoneAuth", params, new AjaxCallBack<Object>() {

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
                        handler.sendEmptyMessage(5);
                    } else if (level.equals("E")) {
                        sendMsg(-1, msgContent);
                    } else if (level.equals("D")) {
                        sendMsg(-1, msgContent);
                        Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
                        intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                        ForgetActivity.this.startActivity(intent);
                        PropertyConfig.getInstance(ForgetActivity.this).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(ForgetActivity.this).save("ISLOGIN", false);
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

    private void EditListen() {
        // Recomputes on every edit: for example "123" leaves submit disabled and grey, while
        // "1234" enables it with the normal color.
        login_yanzhengcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = login_yanzhengcode.getText().toString().trim();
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

    // Counts down 60 seconds, then re-enables the get-code button
    private void TimerStart() {
        // The loop sleeps one second before each post, so the first label reads 60 after one
        // second, and 61 ticks run from 60 down to 0. Message.obtain(handler) with sendToTarget
        // posts from this background thread to the handler; an interrupted sleep is only logged
        // and the count goes on.
        new Thread() {
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    Message msg = Message.obtain(handler);
                    msg.what = 10;
                    msg.obj = i;
                    msg.sendToTarget();
                    // After posting the final count of 0, code 11 restores the button and break
                    // ends the thread.
                    if (i == 0) {
                        msg = Message.obtain(handler);
                        msg.what = 11;
                        msg.obj = i;
                        msg.sendToTarget();
                        break;

                    }
                }
            };
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {

            }
        }
    }

}
