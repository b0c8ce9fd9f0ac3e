/*
 * Binds a list of ItemOderObj order items to rows inflated from order_1, each showing the item
 * title, product image, unit price and quantity. The list given to the constructor backs getCount,
 * getItem and getView directly. Rows are recycled through a ViewHolder kept as the view's tag. The
 * context must also be an IBaseActivity, because getView casts it to get image display options.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.ItemOderObj;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter2 extends BaseAdapter {

	Context context;
	private int nums;
	/**
	 * Shared across calls and reassigned on every getView call, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	private List<ItemOderObj> itemDetailDatas;

	public ListViewAdapter2(Activity context, int Nums,List<ItemOderObj> itemDetailDatas) {
		this.context = context;
		this.nums = nums;
		this.itemDetailDatas = itemDetailDatas;
	}
	
	public int getCount() {
		return itemDetailDatas.size();
	}

	public Object getItem(int position) {
		return itemDetailDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A layout is inflated and its views looked up only when no recycled view is offered;
	 * otherwise the holder saved as the tag is reused, so findViewById is not repeated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.order_1, null);
			holder = new ViewHolder();

			holder.my_oder_title_my = convertView.findViewById(R.id.my_oder_title_my);
			holder.item_img = convertView.findViewById(R.id.item_img);
			holder.tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
			holder.count = convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemOderObj t = itemDetailDatas.get(position);
		holder.my_oder_title_my.setText(t.getCommodityTitle());
		// imgPath is appended straight after the host with no separator added, and the avatar
		// drawable is passed for the display options.
		ImageLoader.getInstance().displayImage("http://www.shop.example"
				+ t.imgPath, holder.item_img, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
		holder.tv_unit_price.setText("¥"+t.unitPrice);
		holder.count.setText("X"+t.commodityCount);
		return convertView;
	}

	public List<ItemOderObj> getDataList() {
		return itemDetailDatas;
	}


	class ViewHolder {
		private FontTextView my_oder_title_my, tv_unit_price,count;
		  private ImageView item_img;  
		

	}

}
