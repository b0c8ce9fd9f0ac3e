/*
 * Shows the purchase notice. It reuses the product detail layout, replaces the title bar text with
 * the notice title string, and renders an HTML string resource in the web view. The back button
 * closes the screen.
 */
package com.velneria.juxiyou.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.weight.view.FontTextView;

/**
 * @Description: 购买须知（没有单独的布局，借用图文详情页的标题栏和网页区）
 */
public class BuyInfoActivity extends IBaseActivity {
	private ImageView back;
	private FontTextView route_details;
	private WebView route_wv;

	@Override
	public int getContentView() {
		return R.layout.activity_route_detail;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		route_details = findViewById(R.id.route_details);
		route_wv = findViewById(R.id.route_wv);
		route_details.setText(R.string.notice_detail_title);
	}

	@Override
	public void initData() {
		// The mime type and encoding make the WebView parse the string resource as UTF-8 HTML
		// rather than plain text.
		route_wv.loadDataWithBaseURL(null, getString(R.string.string_seller_words_info), "text/html", "utf-8", null);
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
}
