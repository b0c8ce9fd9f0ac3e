package com.velneria.juxiyou.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.juxiyou.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Same dot and timer logic as ADUtilMove, driven by a list of image URLs.
 */
public class DetailImgurlsUtilMove {
	private List<String> listData;
	private LinearLayout linerlayout_movie_point;
	private Context context;
	private Handler mHandler;
	private Timer timer;
	private ViewPager ADviewpager;

	public DetailImgurlsUtilMove(List<String> listData, LinearLayout linerlayout_movie_point, Context context,
			Handler mHandler, ViewPager viewpager) {
		this.listData = listData;
		this.linerlayout_movie_point = linerlayout_movie_point;
		this.context = context;
		this.mHandler = mHandler;
		this.ADviewpager = viewpager;
	}

	/**
	 * One dot per URL. With a null context the row is left cleared and empty.
	 */
	public void addViewpgPoint() {
		linerlayout_movie_point.removeAllViews();
		if (context != null) {
			for (int i = 0; i < listData.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setImageResource(R.drawable.ic_focus);
				iv.setPadding(5, 0, 5, 0);
				linerlayout_movie_point.addView(iv);
			}
			changeColorVpgPoint(0);
		}
	}

	/**
	 * Resets every dot, then highlights the current one. An out-of-range position highlights none.
	 */
	public void changeColorVpgPoint(int currentShowPosition) {
		for (int i = 0; i < listData.size(); i++) {
			ImageView imageView = (ImageView) linerlayout_movie_point.getChildAt(i);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.ic_focus_moral);
			}
		}
		if (listData.size() > 0) {
			ImageView imageView = (ImageView) linerlayout_movie_point.getChildAt(currentShowPosition);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.ic_focus_select);
			}
		}
	}

	/**
	 * Only one timer runs at a time. Message 100 is first sent after 5000 ms, then every 5000 ms,
	 * from the Timer thread via the Handler.
	 */
	public void initTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				mHandler.sendEmptyMessage(100);
			}
		}, 5000, 5000);

	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;

		}
	}

	/**
	 * Pauses on touch down and move; restarts on up or cancel. Returning false keeps paging
	 * working.
	 */
	public void viewpagerTouch() {
		ADviewpager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					initTimer();
				} else {
					stop();
				}
				return false;
			}
		});

	}
}
