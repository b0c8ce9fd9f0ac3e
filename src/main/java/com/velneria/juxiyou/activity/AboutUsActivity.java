/*
 * Shows the about page inside a WebView. After the layout and WebView settings are set up,
 * initData posts to the server, and the reply's level field decides the outcome. On "A" the page
 * path is stored and message code 1 is sent, which updateUI turns into loading that path, prefixed
 * with the server host, inside the WebView. Every other outcome, including a network failure or
 * unparsable JSON, sends code -1, which shows any text as a toast and closes the progress dialog.
 * A receiver registered in initView and released in onDestroy repeats the request when a
 * REFRESH_SESSION_PAGE broadcast arrives.
 */
package com.velneria.juxiyou.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 关于我们
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends IBaseActivity {
    private WebView route_wv;
    private ImageView back;
    private MyAfinalHttp mFinalHttp;
    private AjaxParams params;
    /**
     * Kept as a field so the JSON error handler can show whatever message was read before parsing
     * failed; if the failure came earlier, it still holds the previous reply's text or null.
     */
    private String msgContent;
    private String id;
    private String richTextDesc;

    private String aboutusUrl;
    //广播筛选器
    private IntentFilter intentFilter;
    //广播
    private MyReceiver myReceiver;


    @Override
    public int getContentView() {

        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        // The dialog is shown again in onStart and closed either by updateUI or when the page
        // finishes loading.
        showProgressDialog();
        BroadcastReserver();
        route_wv = findViewById(R.id.route_wv);
        back = findViewById(R.id.back);
        WebSettings webSettings = route_wv.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);
    }

    //Refresh Session广播
    private void BroadcastReserver() {
        myReceiver = new MyReceiver();
        //实例化过滤器并设置要过滤的广播
        intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_SESSION_PAGE");
        // Registered here, so onDestroy unregisters it; the null check there covers a destroy that
        // happens before initView has run.
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }


    @Override
    public void initData() {
        mFinalHttp = new MyAfinalHttp(this);
        params = new AjaxParams();
        AboutUsUrl();
    }


    //获取关于我们Url的请求
    private void AboutUsUrl() {
        // No parameters are sent; only level, msgContent and the aboutSiMai object of the reply
        // are read.
        mFinalHttp.post("http://www.shop.example:80/phone/aboutUs/findAboutSiMai", new AjaxCallBack<Object>() {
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
                    JSONObject obj = new JSONObject(t.toString());
                    Log.i("appdev", "关于我们************" + t.toString());
                    JSONObject mJSONObject = new JSONObject(t.toString());
                    String level = mJSONObject.optString("level");
                    msgContent = mJSONObject.optString("msgContent");

                    if (level.equals("A")) {
                        JSONObject object = mJSONObject.optJSONObject("aboutSiMai");
                        id = object.optString("id");
                        richTextDesc = object.optString("richTextDesc");
                        aboutusUrl = object.optString("aboutusUrl");
                        handler.sendEmptyMessage(1);
                    } else if (level.equals("E")) {
                        sendMsg(-1, msgContent);
                    } else if (level.equals("D")) {
                        // A "D" reply shows the message, opens the login screen with a
                        // REFRESH_SESSION_ID extra, and then marks the stored session as empty and
                        // logged out.
                        sendMsg(-1, msgContent);
                        Intent intent = new Intent(AboutUsActivity.this, LoginActivity.class);
                        intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                        startActivity(intent);
                        PropertyConfig.getInstance(AboutUsActivity.this).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(AboutUsActivity.this).save("ISLOGIN", false);
                    } else {
                        sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMsg(-1, msgContent);
                }
            }
        });
    }


    /**
     * Puts the text in obj, which is where updateUI reads it; nothing is sent if handler is null.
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
    public void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                String content = (String) msg.obj;
                // onFailure sends no text, so null or empty content gives no toast, but the dialog
                // still closes.
                if (content != null && !content.isEmpty()) {
                    MyUtil.Tosi(AboutUsActivity.this, content);
                }
                closeProgressDialog();
                break;
            case 1:
                route_wv.loadUrl("http://www.shop.example:80" + aboutusUrl);// 根据传入的参数再去加载不同的html文件
                // The custom client keeps link navigation inside this WebView and closes the
                // progress dialog when the page finishes.
                route_wv.setWebViewClient(new webViewClient());

                closeProgressDialog();
                break;
        }
    }

    //内部类方式广播
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //与Session超时的广播事件
            if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {
                // Repeats the same request, so a successful reply loads the page again.
                AboutUsUrl();
            }
        }
    }

    private class webViewClient extends WebViewClient {


        //覆盖shouldOverrideUrlLoading 方法使得点击后打开的浏览器内核仍在我们的应用中，而不是调用起手机中的浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the client has handled the URL; loading it
            // here keeps navigation in this view instead of an outside browser.
            view.loadUrl(url); //如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeProgressDialog();
        }
    }

}
