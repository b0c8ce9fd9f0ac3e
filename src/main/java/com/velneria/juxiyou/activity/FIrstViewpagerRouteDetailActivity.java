/*
 * Shows the web page of a news item passed in the launching Intent. initView reads the serialized
 * HomeNewList under "INTNET_NEWS_OBJ", puts its title in the header, opens a progress dialog and
 * configures the WebView. initData then loads the item's URL. The inner client keeps followed
 * links inside the same WebView and closes the dialog when a page finishes. initView has to run
 * before initData, because initData uses route_wv and mDescribeUrl, which initView assigns.
 */
package com.velneria.juxiyou.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.weight.view.FontTextView;

public class FIrstViewpagerRouteDetailActivity extends IBaseActivity {

    private ImageView back;
    private FontTextView route_details;
    private WebView route_wv;
    private String mDescribeUrl;
    private HomeNewList mProductObj;
    private String title;


    @Override
    public int getContentView() {
        return R.layout.activity_route_detail;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void initView() {
        showProgressDialog();
        // getSerializableExtra returns null when the extra is absent, so launching without a
        // HomeNewList makes the getUrl call below throw.
        mProductObj = (HomeNewList) getIntent().getSerializableExtra("INTNET_NEWS_OBJ");
        mDescribeUrl = mProductObj.getUrl();

        Log.e("zhangsan", mDescribeUrl);
        title = mProductObj.getTitle();
        route_wv = findViewById(R.id.route_wv);
        back = findViewById(R.id.back);
        route_details = findViewById(R.id.route_details);
        route_details.setText(title);

        ScreenUtils.getScreenResolution(this).getWidth();

        // The argument is a percentage, so the page first appears at 80% of its natural scale.
        route_wv.setInitialScale(80);
        route_wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // An alpha of zero makes the WebView fully transparent, so the layout's own background
        // shows behind the page until it paints.
        route_wv.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = route_wv.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode lays the page out at its declared viewport
        // width and then zooms it out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        route_wv.setVerticalScrollBarEnabled(false);

    }

    @Override
    public void initData() {

        route_wv.loadUrl(mDescribeUrl);
        // This client's onPageFinished is the only place the dialog opened in initView is closed.
        route_wv.setWebViewClient(new webViewClient());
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

    }

    /**
     * Keeps navigation inside this activity and ties the progress dialog to page completion.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Loading the URL here and returning true means the WebView itself handles the
            // navigation, so the link is not passed to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeProgressDialog();
        }
    }

}
