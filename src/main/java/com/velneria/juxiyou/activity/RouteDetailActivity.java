/*
 * Shows a product's detail page in a WebView with JavaScript enabled. The screen title comes from
 * the ProductObj passed in the intent. The page URL is a fixed host followed by the product's
 * describeUrl. A progress dialog opened in initView is closed by the custom WebViewClient when a
 * page finishes loading.
 */
package com.velneria.juxiyou.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.ProductObj;
import com.velneria.juxiyou.weight.view.FontTextView;

/**
 * @Description: 商品图文详情
 */
public class RouteDetailActivity extends IBaseActivity {
	private ImageView back;
	private FontTextView route_details;
	private WebView route_wv;
	private ProductObj mProductObj;

	@Override
	public int getContentView() {
		return R.layout.activity_route_detail;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		// Shown before any loading starts and closed only in onPageFinished.
		showProgressDialog();
		// The key here is "INTENT_PRODUCT". A missing extra leaves mProductObj null, and setting
		// the title then throws.
		mProductObj = (ProductObj) getIntent().getSerializableExtra("INTENT_PRODUCT");
		back = findViewById(R.id.back);
		route_details = findViewById(R.id.route_details);
		route_wv = findViewById(R.id.route_wv);
		route_details.setText(mProductObj.title);
		WebSettings webSettings = route_wv.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptEnabled(true);
	}

	@Override
	public void initData() {
		// describeUrl 是商品详情服务器上的路径
		route_wv.loadUrl("http://www.store.example:80" + mProductObj.describeUrl);
		// This client is what closes the progress dialog. Without it, the dialog from initView
		// would stay up.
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

	private class webViewClient extends WebViewClient {

		// 链接仍在本页面内打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
