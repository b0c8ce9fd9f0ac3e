/*
 * Footer for loading more. It inflates xlistview_footer and keeps references to the content view,
 * spinner and hint. setState switches between the spinner and the hint text. The bottom margin and
 * the content height are changed through the content view's LinearLayout params, which hide and
 * show set to 0 or WRAP_CONTENT.
 */
package com.velneria.juxiyou.weight.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;

/**
 * XListView的加载更多底部
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * STATE_NORMAL, STATE_READY and STATE_LOADING are the values setState accepts.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	/** 点击或上拉均可加载更多 */
	View mContentView;
	private View mProgressBar;
	private TextView mHint;

	public XListViewFooter(Context context) {
		super(context);
		addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHint = findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// While loading, the spinner shows and the hint is hidden. In any other state it is the
		// reverse. INVISIBLE keeps the layout size the same.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// Only STATE_READY gets its own hint text. NORMAL and LOADING share the normal text, which
		// is hidden while loading.
		mHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public void setBottomMargin(int height) {
		// The content view must have LinearLayout params from its layout, or this cast fails.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		// Negative heights clamp to 0, so -12 becomes a margin of 0.
		lp.bottomMargin = Math.max(height, 0);
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * Collapses only the content view. The footer view itself stays attached.
	 */
	public void hide() {
		setContentHeight(0);
	}

	public void show() {
		setContentHeight(LayoutParams.WRAP_CONTENT);
	}

	private void setContentHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = height;
		mContentView.setLayoutParams(lp);
	}
}
