/*
 * Shows the ad banner as a pager of images, one page for each HomeNewList item. When there are two
 * or more items, the adapter reports a near-endless page count, and instantiateItem folds each
 * page position back onto the list with a modulo. Each page loads its image through the shared
 * ImageLoader, which the constructor initializes. Tapping a page opens a detail activity chosen by
 * the item's type.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.ActionInfoActivity;
import com.velneria.juxiyou.activity.FIrstViewpagerRouteDetailActivity;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.fragment.FirstFragment;
import com.velneria.juxiyou.model.HomeNewList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ADPagerAdapter extends PagerAdapter{
	private List<HomeNewList> mViewList;
	private Context context;
	private Handler handler;
	private FirstFragment firstfragment;
	/**
	 * The context must be an IBaseActivity. The constructor casts it to get the image
	 * configuration, and the pages later cast it again for their display options.
	 */
	public ADPagerAdapter(final Context context, List<HomeNewList>mViewList,Handler handler) {
		this.context = context;
		this.mViewList = mViewList;
		this.handler = handler;
		firstfragment = new FirstFragment();
		ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The layout is inflated without a parent. It only joins the pager at addView below, and
		// the same view is returned as the page key that isViewFromObject compares by identity.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_first_imageview, null);
		ImageView img = view.findViewById(R.id.viewpage_img);
		// With an empty list the page is still added to the pager, but it has no image and no
		// click listener.
		if (mViewList.size()>0) {
			// the pager reports a huge count so it loops; map back to a real item
			final int pos=position%mViewList.size();
			// For example, with three ads, position 7 gives pos 1, so the second ad is shown
			// again.
			ImageLoader.getInstance().displayImage("http://www.mall.example:80"+mViewList.get(pos).getImgPath(), img, ((IBaseActivity) context).getDisplayImageOptions(R.drawable.first_ads));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The type "html" opens the route detail screen and "commodity-list" opens
					// ActionInfoActivity. Any other type does nothing. Both branches pass the
					// whole item under the same extra key.
					String type = mViewList.get(pos).getType();
					if (type.equals("html")) {
						Intent intent = new Intent(context, FIrstViewpagerRouteDetailActivity.class);
						intent.putExtra("INTNET_NEWS_OBJ",mViewList.get(pos));
						context.startActivity(intent);
						
					}else if(type.equals("commodity-list")){
						Intent intent = new Intent(context, ActionInfoActivity.class);
						intent.putExtra("INTNET_NEWS_OBJ",mViewList.get(pos));
						context.startActivity(intent);
					}
				}
			});
		} 
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// With zero or one ad, the real size is returned, so a single ad does not loop. Two or
		// more ads report Integer.MAX_VALUE, which makes endless swiping possible.
		return mViewList.size() <=1 ? mViewList.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
