/*
 * Lists the products inside one order, one row for each MyOderObj2.Orders, with title, image, unit
 * price and quantity. Rows are recycled, and their child views are fetched through
 * BaseViewHolder.get. The context must be an IBaseActivity, because getView casts it to get the
 * image display options.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListOrderDetailAdapter extends BaseAdapter {
	private int setSelectItem;
	private Context mContext;
	private List<MyOderObj2.Orders> mViewList;

	public ListOrderDetailAdapter(Context mContext, ArrayList<MyOderObj2.Orders> mViewList) {
		this.mContext = mContext;
		this.mViewList = mViewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Orders entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching lets the row take layout parameters
			// from the list. The ListView adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_order, parent,false);
		}
		FontTextView my_oder_title_my = BaseViewHolder.get(convertView, R.id.my_oder_title_my);
		FontTextView tv_unit_price = BaseViewHolder.get(convertView, R.id.tv_unit_price);
		FontTextView count = BaseViewHolder.get(convertView, R.id.count);
		ImageView item_img = BaseViewHolder.get(convertView, R.id.item_img); 
		MyOderObj2.Orders orders = mViewList.get(position);
		my_oder_title_my.setText(orders.commodityTitle);
		 // The image path is appended to the server prefix, and the avatar drawable is the
		 // placeholder.
		 ImageLoader .getInstance().displayImage("http://www.mall.example"+orders.imgPath, item_img, ((IBaseActivity)mContext).getDisplayImageOptions(R.drawable.avatar));
		tv_unit_price.setText("¥"+orders.unitPrice);
		// The price is shown with a "¥" prefix and the quantity with "X", so a count of 2 shows
		// "X2".
		count.setText("X"+orders.commodityCount);
		return convertView;
	}

	public void setSelectItem(int position) {
		this.setSelectItem = position;
	}
}
