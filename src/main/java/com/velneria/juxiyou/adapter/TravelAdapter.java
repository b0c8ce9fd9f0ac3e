/*
 * Product list adapter built on AbsAdapter. getHolder supplies a TravelViewHolder. Its initViews
 * looks up the row's image and four text views, and its updateDatas fills them from a HomeNewList:
 * a remote image, the title, the subtitle, the price and the sold count.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.app.LPBitmapConfig;
import com.velneria.juxiyou.model.HomeNewList;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品列表（分类页、搜索页）：图片、标题、副标题、价格、销量
 */
public class TravelAdapter extends AbsAdapter<HomeNewList> {

	public TravelAdapter(Activity activity, int layout) {
		super(activity, layout);
		// The activity must be an IBaseActivity, or the cast throws. Its image config initialises
		// the shared ImageLoader.
		ImageLoader.getInstance().init(((IBaseActivity) activity).getImgConfig());
	}

	@Override
	public AbsAdapter.ViewHolder<HomeNewList> getHolder() {
		return new TravelViewHolder();
	}

	class TravelViewHolder implements AbsAdapter.ViewHolder<HomeNewList> {
		ImageView item_travel_img;
		TextView item_travel_title, item_travel_subtitle, item_travel_progress, item_travel_surplusPersonNum;

		@Override
		public void initViews(View v, int position) {
			item_travel_img = v.findViewById(R.id.item_travel_img);
			item_travel_title = v.findViewById(R.id.item_travel_title);
			item_travel_subtitle = v.findViewById(R.id.item_travel_subtitle);
			item_travel_progress = v.findViewById(R.id.item_travel_progress);
			item_travel_surplusPersonNum = v.findViewById(R.id.item_travel_surplusPersonNum);
		}

		@Override
		public void updateDatas(HomeNewList t, int position) {
			// getImgPath is a relative path appended to the fixed host.
			ImageLoader.getInstance().displayImage("http://www.shop.example:80" + t.getImgPath(), item_travel_img,
					LPBitmapConfig.options(R.drawable.first_tuijian));
			item_travel_title.setText(t.getTitle());
			item_travel_subtitle.setText(t.getSubtitle());
			// This view, despite its name, shows the sale price, for example "¥ 99".
			item_travel_surplusPersonNum.setText("¥ " + t.getSalePrice());
			// This view shows the sold count, for example "已售 12".
			item_travel_progress.setText("已售 " + t.getSaleCount());
		}

		/**
		 * Adds nothing beyond updateDatas.
		 */
		@Override
		public void doOthers(HomeNewList t, int position) {
		}
	}
}
