/*
 * ListView with a pull-down header and a pull-up footer. Drag moves, damped by 1.8, resize the
 * header's visible height or the footer's bottom margin. Releasing past a threshold sets
 * mPullRefreshing or mPullLoading and calls the listener. Callers end those states with
 * stopRefresh and stopLoadMore. One Scroller animates whichever part springs back, chosen by
 * mScrollBackHeader, and computeScroll applies it each frame.
 */
package com.velneria.juxiyou.weight.view;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final static int SCROLL_DURATION = 400;
	/** 上拉超过此距离松开即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动的阻尼 */
	private final static float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private Scroller mScroller;
	/**
	 * -1 means no drag is in progress.
	 */
	private float mLastY = -1;
	/**
	 * True when the running Scroller animation belongs to the header, false for the footer.
	 */
	private boolean mScrollBackHeader;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mHeaderView = new XListViewHeader(context);
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
		// Tapping the footer loads more under the same rules as a pull.
		mFooterView.mContentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading) {
					startLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后，只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter because older ListView versions reject footers added
			// after an adapter is set.
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		setPullLoadEnable(enable, true);
	}

	/**
	 * @param hideFooter 禁用时是否隐藏底部；加载中传false，底部保持"加载中"且不会重复加载
	 */
	public void setPullLoadEnable(boolean enable, boolean hideFooter) {
		mEnablePullLoad = enable;
		if (enable) {
			// Only enabling clears mPullLoading; disabling leaves any running load flagged.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else if (hideFooter) {
			mFooterView.hide();
		}
	}

	/** 显示刷新中的头部并刷新 */
	public void aotuRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// Shows the full header at once, without animation, then calls onRefresh directly.
		mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
		setSelection(0);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/** 自动刷新完成，收起头部 */
	public void aotuRefreshComplete() {
		stopRefresh();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			// Records the time of the finished refresh in the header.
			mHeaderView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			// mPullRefreshing is already false, so the header collapses to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list pinned to its top while the header grows.
		setSelection(0);
	}

	/** 收起头部；刷新中则停在完整高度 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
		// Example with content height 60: a refreshing header at 90 animates back to 60, one at 40
		// stays put, and a non-refreshing one at 90 animates to 0.
		if (height == 0 || (mPullRefreshing && height <= finalHeight)) {
			return;
		}
		mScrollBackHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Ready only above 50 px of margin; while a load runs, the state is left alone.
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBackHeader = false;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose DOWN event never reached this view.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		boolean atTop = getFirstVisiblePosition() == 0;
		// getCount includes the header and footer, so this is true when the footer row is visible.
		boolean atBottom = getLastVisiblePosition() == getCount() - 1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (atTop && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// Example: a 36 px downward move adds 20 px of header.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (atBottom && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move has a negative deltaY, so negating it grows the margin: 18 px up
				// adds 10 px.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// UP, CANCEL and any other action end the drag.
		default:
			mLastY = -1;
			if (atTop && mHeaderView.getVisiableHeight() > 0) {
				// 下拉超过头部高度，松开刷新
				if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs even after a refresh starts, settling the header at its full height.
				resetHeaderHeight();
			} else if (atBottom) {
				if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackHeader) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Keeps requesting frames until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}
}
