/*
 * Shopping cart list. Each row shows a ShopCarObj's image, title, price and count, and its
 * checkbox and plus/minus buttons change that object in place. After each change, countTotalPrice
 * recomputes total_price over the whole list, then a message code goes to the handler so the page
 * can read the new total. The plus and minus buttons show only for rows whose isJiaCheck flag is
 * set.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.LPBitmapConfig;
import com.velneria.juxiyou.model.ShopCarObj;
import com.velneria.juxiyou.util.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 购物车列表：勾选商品、编辑状态下按库存加减数量，并通知页面刷新合计
 */
public class ShopCarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopCarObj> mList;
	/**
	 * Receives 9 or 8 after a check change, 10 after an increase and 11 after a decrease.
	 */
	private Handler handler;
	/** 已勾选商品的总价 */
	public double total_price;

	public ShopCarAdapter(Context context, ArrayList<ShopCarObj> list, Handler handler) {
		this.context = context;
		this.mList = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A reused convertView gets all its listeners set again on each bind, so they always act on
	 * the current position's object.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcar, parent, false);
		}
		// BaseViewHolder caches these lookups in the row's tag, so only a newly inflated row calls
		// findViewById.
		final CheckBox check = BaseViewHolder.get(convertView, R.id.check);
		ImageView picture_img = BaseViewHolder.get(convertView, R.id.picture_img);
		TextView shopcar_title = BaseViewHolder.get(convertView, R.id.shopcar_title);
		TextView procuct_price = BaseViewHolder.get(convertView, R.id.procuct_price);
		final TextView product_num = BaseViewHolder.get(convertView, R.id.product_num);
		TextView jia_num = BaseViewHolder.get(convertView, R.id.jia_num);
		TextView jian_num = BaseViewHolder.get(convertView, R.id.jian_num);
		final ShopCarObj obj = mList.get(position);

		ImageLoader.getInstance().displayImage("http://www.shop.example:80" + obj.getImgPath(), picture_img,
				LPBitmapConfig.options(R.drawable.avatar));
		shopcar_title.setText(obj.getCommodityTitle());
		procuct_price.setText("¥" + obj.getCommoditySalePrice());
		product_num.setText(obj.getCmdCount() + "");
		// The checkbox uses a click listener, not a change listener, so this programmatic
		// setChecked does not trigger a recount.
		check.setChecked(obj.isChecked());
		// 编辑状态才显示加减
		int visibility = obj.isJiaCheck() ? View.VISIBLE : View.GONE;
		jia_num.setVisibility(visibility);
		jian_num.setVisibility(visibility);

		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the click has already toggled the box, so isChecked is
				// the new state.
				obj.setChecked(check.isChecked());
				countTotalPrice();
				// total_price is already updated before the message is sent, so the handler reads
				// the new total.
				handler.sendEmptyMessage(obj.isChecked() ? 9 : 8);
			}
		});
		jia_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不超过库存
				if (obj.getCmdCount() < obj.getCommodityStock()) {
					// Example: count 2 with stock 3 becomes 3. A further tap at 3 of 3 does
					// nothing and sends no message.
					obj.setCmdCount(obj.getCmdCount() + 1);
					product_num.setText(obj.getCmdCount() + "");
					countTotalPrice();
					handler.sendEmptyMessage(10);
				}
			}
		});
		jian_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 最少一件
				if (obj.getCmdCount() > 1) {
					// At a count of 1 the tap is ignored, so the count never goes below one.
					obj.setCmdCount(obj.getCmdCount() - 1);
					product_num.setText(obj.getCmdCount() + "");
					countTotalPrice();
					handler.sendEmptyMessage(11);
				}
			}
		});
		return convertView;
	}

	/** 按勾选状态重新计算总价（全选由页面直接改勾选状态，所以每次重算） */
	private void countTotalPrice() {
		// The sum covers only checked rows, each as count × parsed price. A price string that is
		// not numeric throws NumberFormatException. Example: 2 × "19.95" + 1 × "5" = 44.9.
		// Another: 3 × "3.33" = 9.99, which rounds to 10.0.
		double sum = 0;
		for (ShopCarObj s : mList) {
			if (s.isChecked()) {
				sum = sum + s.getCmdCount() * Double.parseDouble(s.getCommoditySalePrice());
			}
		}
		// Rounded half-up to one decimal by getNumber2.
		total_price = MyUtil.getNumber2(sum);
	}
}
