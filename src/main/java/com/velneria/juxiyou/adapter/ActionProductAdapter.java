/*
 * Fills product rows with a picture, a title and a price taken from HomeNewList items. lpgetView
 * reuses the recycled row when there is one, finds the row's views once through a holder kept in
 * the view tag, sets the picture height from the screen width, and then binds the item's fields.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.LPBitmapConfig;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.ViewHightandWight;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActionProductAdapter extends ListViewBaseAdapter<HomeNewList>{
	/**
	 * The list and the activity go to ListViewBaseAdapter, which exposes them as mObjList and
	 * mActivity for lpgetView.
	 */
	public ActionProductAdapter(ArrayList<HomeNewList> mobjList,Activity activity) {
		super(mobjList,activity);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=View.inflate(mActivity,R.layout.item_action_product , null);
		}
		HomeNewList homeNewList=mObjList.get(position);
		ShopProductHolder shopProductHolder=ShopProductHolder.getShopProductHolder(convertView);
		// The height is set again on every bind, so recycled rows keep the same size.
		getViewHight(shopProductHolder.iv_productImg);
		// The image path is appended to a fixed server prefix. LPBitmapConfig supplies the
		// placeholder drawable.
		ImageLoader.getInstance().displayImage("http://www.mall.example:80"+homeNewList.getImgPath(), shopProductHolder.iv_productImg, LPBitmapConfig.options(R.drawable.first_tuijian));
		shopProductHolder.ftv_productTitle.setText(homeNewList.getTitle());
		shopProductHolder.ftv_productPrice.setText("¥ "+homeNewList.getSalePrice());
		return convertView;
	}
	/**
	 * Sizes the image view to two fifths of the screen width in height.
	 */
	private void getViewHight(ImageView image) {
		ViewHightandWight vhw=new ViewHightandWight();
		int width = ScreenUtils.getScreenResolution(mActivity).getWidth();
		// The width is multiplied before it is divided, so the remainder is dropped only once. For
		// example, a width of 1080 gives 432, and a width of 1001 gives 400.
		int heigth = width * 2 / 5;
		vhw.getScreen(heigth, image);
	}

	public static class ShopProductHolder{
		public ImageView iv_productImg;
		public FontTextView ftv_productTitle;
		public FontTextView ftv_productPrice;
		/**
		 * The constructor is private, so a holder can only come from getShopProductHolder.
		 */
		private ShopProductHolder(View convertView) {
			super();
			iv_productImg=convertView.findViewById(R.id.iv_productImg);
			ftv_productTitle=convertView.findViewById(R.id.ftv_productTitle);
			ftv_productPrice=convertView.findViewById(R.id.ftv_productPrice);
		}
		/**
		 * The first call on a view creates the holder and stores it in the tag. Later calls reuse
		 * it, so findViewById runs once for each inflated row. The tag must be null or a
		 * ShopProductHolder.
		 */
		public static ShopProductHolder getShopProductHolder(View convertView) {
			ShopProductHolder shopProductHolder=(ShopProductHolder) convertView.getTag();
			if (shopProductHolder==null) {
				shopProductHolder=new ShopProductHolder(convertView);
				convertView.setTag(shopProductHolder);
			}
			return shopProductHolder;
			
		}
		
	}
}
