/*
 * First-run guide. One pager page and one indicator dot are built for each drawable in guides. The
 * page-change listener relights the dots to match the selected page. The start button saves the
 * ISWELCOME flag, opens MainTabActivity and finishes this screen.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.util.PropertyConfig;

/**
 * @Description: 首次启动的引导页
 */
public class GuideActivity extends IBaseActivity {
	private ViewPager viewpage;
	private LinearLayout indicator;
	private Button start_Button;
	/**
	 * The length of this array sets both the page count and the dot count, so adding a drawable
	 * adds a page and its dot.
	 */
	private int[] guides = { R.drawable.guide1, R.drawable.guide2 };

	@Override
	public int getContentView() {
		return R.layout.activity_guide;
	}

	@Override
	public void initView() {
		viewpage = findViewById(R.id.viewpage);
		indicator = findViewById(R.id.indicator);
		start_Button = findViewById(R.id.start_Button);
	}

	@Override
	public void initData() {
		// Dot i is child i of indicator, and onPageSelected relies on that mapping. Dot 0 starts
		// lit because the pager opens on page 0.
		for (int i = 0; i < guides.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(5, 0, 5, 0);
			dot.setImageResource(i == 0 ? R.drawable.indicators_now : R.drawable.indicators_default);
			indicator.addView(dot);
		}
		viewpage.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return guides.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, so identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				page.setBackgroundResource(guides[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem added to the container.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void initEvent() {
		// 切换页面时点亮对应的圆点
		viewpage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Resets every dot so that only one stays lit. For position 1, dot 0 gets the
				// default image and dot 1 gets the current-page image.
				for (int i = 0; i < indicator.getChildCount(); i++) {
					((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.indicators_now : R.drawable.indicators_default);
				}
			}
		});
		start_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
	}

	/** 开始体验：记下已看过引导，进入首页 */
	protected void start() {
		PropertyConfig.getInstance(this).save("ISWELCOME", true);
		startActivity(new Intent(this, MainTabActivity.class));
		// Finishing removes the guide from the back stack, so pressing back from the main tabs
		// does not return here.
		finish();
	}

	@Override
	protected void updateUI(Message msg) {
	}
}
