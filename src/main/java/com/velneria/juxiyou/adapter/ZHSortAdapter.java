package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.juxiyou.R;

import java.util.ArrayList;

/**
 * 综合排序弹出框：每格一种排序方式
 */
public class ZHSortAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mList;

	public ZHSortAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.mList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_item, parent, false);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.popuwindow_item_fl);
		tv.setText(mList.get(position));
		return convertView;
	}
}
