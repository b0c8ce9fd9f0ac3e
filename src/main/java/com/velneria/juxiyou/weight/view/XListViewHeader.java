/*
 * Header for pull-to-refresh. Its container starts at height 0, and setVisiableHeight grows it as
 * the user pulls, with negative values clamped to 0. setState sets the arrow, spinner and hint for
 * normal, ready and refreshing. getContentHeight reads the content's declared layout height, not a
 * measured one.
 */
package com.velneria.juxiyou.weight.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;

/**
 * XListView的下拉刷新头部
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private View mContainer;
	private View mArrow;
	private View mProgressBar;
	private TextView mHint;
	private TextView mTime;

	public XListViewHeader(Context context) {
		super(context);
		// 初始高度为0，下拉时才露出
		mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// A height of 0 keeps the header hidden until setVisiableHeight raises it.
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Bottom gravity keeps the content against the lower edge, so a growing height reveals it
		// from the bottom up.
		setGravity(Gravity.BOTTOM);
		mArrow = findViewById(R.id.xlistview_header_arrow);
		mProgressBar = findViewById(R.id.xlistview_header_progressbar);
		mHint = findViewById(R.id.xlistview_header_hint_textview);
		mTime = findViewById(R.id.xlistview_header_time);
	}

	public void setState(int state) {
		// The arrow is hidden only while refreshing. While ready, it turns to 180 degrees.
		mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mArrow.setRotation(state == STATE_READY ? 180 : 0);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// Each of the three states picks its own hint string. Any other value falls through to the
		// normal hint.
		mHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_REFRESHING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	public void setRefreshTime(String time) {
		mTime.setText(time);
	}

	/** 内容区的完整高度 */
	public int getContentHeight() {
		// Returns the layout parameter value. The content needs a fixed height in its layout to
		// give a positive number here; wrap_content returns a negative constant.
		return findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	public void setVisiableHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		// Example: a pull computed as -30 gives 0, so the header never gets a negative height.
		lp.height = Math.max(height, 0);
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height last set on the container, which is 0 before any pull.
		return mContainer.getLayoutParams().height;
	}
}
