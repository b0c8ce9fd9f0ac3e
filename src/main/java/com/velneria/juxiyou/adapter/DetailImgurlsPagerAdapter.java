/*
 * Image carousel adapter. With two or more URLs, it reports a huge page count and maps each
 * position back to a real URL with modulo, so the pager can swipe on endlessly. Each page is a
 * full-stretch ImageView that ImageLoader fills from a fixed host plus the relative URL.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.app.LPBitmapConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品详情轮播图（循环滑动）
 */
public class DetailImgurlsPagerAdapter extends PagerAdapter {
	private ArrayList<String> mImgUrls;
	private Context context;

	public DetailImgurlsPagerAdapter(Context context, ArrayList<String> imgUrls, Handler handler) {
		this.context = context;
		this.mImgUrls = imgUrls;
		// The context must be an IBaseActivity, or the cast throws. The shared ImageLoader is
		// initialised with that activity's config.
		ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		if (mImgUrls.size() > 0) {
			// 数量很大以便循环，取余得到真实位置
			String url = mImgUrls.get(position % mImgUrls.size());
			// The stored URLs are relative paths, and the host is prepended here.
			ImageLoader.getInstance().displayImage("http://www.store.example" + url, img,
					LPBitmapConfig.options(R.drawable.default_large));
		}
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// With 0 URLs the count is 0, and with 1 URL it is 1, so no looping. With 3 URLs the count
		// is MAX_VALUE, and position 7 shows URL 7 % 3 = 1.
		return mImgUrls.size() <= 1 ? mImgUrls.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
