/*
 * Lists logistics tracking entries, one row per LogisticsListObjcontent, showing each entry's time
 * and text. getView inflates a new item_logistic layout on every call without reading convertView,
 * and the holder only groups the views found in that layout. The first entry is drawn in green
 * with the selected icon.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.LogisticsListObjcontent;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter  {

	/**
	 * Backs the count and every row lookup, so it must not be null once the adapter is attached.
	 */
	private ArrayList<LogisticsListObjcontent> list;
	private LayoutInflater mInflater;
	
	public LogisticsAdapter(Activity context,ArrayList<LogisticsListObjcontent> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Since each row is freshly inflated, only position 0 needs styling; other rows keep the
	 * layout's default colours and icon without an explicit reset.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获得ViewHolder对象
		LogisticsViewHolder holder = new LogisticsViewHolder();
			convertView = mInflater.inflate(R.layout.item_logistic, null);
			// 为view控件绑定控件
			holder.item_travel_title = convertView.findViewById(R.id.item_travel_title);
		    holder.img_wuliu = convertView.findViewById(R.id.img_wuliu);
			holder.date = convertView.findViewById(R.id.date);
			holder.contnet = convertView.findViewById(R.id.contnet);
			holder.date.setText(list.get(position).getTime());
			holder.contnet.setText(list.get(position).getContext());
			if(position == 0){
				holder.date.setTextColor(Color.parseColor("#429045"));
				holder.contnet.setTextColor(Color.parseColor("#429045"));
				holder.img_wuliu.setImageResource(R.drawable.wuliu_selected);
			}
		return convertView;

	}

	/**
	 * Returns the adapter's own list, so changes made to it affect what is shown.
	 */
	public ArrayList<LogisticsListObjcontent> getDataList() {
		return list;
	}

	class LogisticsViewHolder {
		FontTextView item_travel_title,date,contnet;
		ImageView img_wuliu;

	}

}
