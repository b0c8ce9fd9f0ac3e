/*
 * Supplies a grid with one text cell per AdgrideviewObj, showing its value. getView reuses or
 * inflates a cell, then colors it green on white or grey on light grey. The color comes from the
 * selected index set through setSelectItem, and the item's Y/N flag can override it.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.AdgrideviewObj;

import java.util.ArrayList;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {

	private List<AdgrideviewObj> mViewList;
	private Context mContext;
	/**
	 * Starts at 0, so the first cell is highlighted until setSelectItem is called.
	 */
	private int setSelectItem;


	public MyGridAdapter(Context context,ArrayList<AdgrideviewObj> grid) {
		this.mContext = context;
		this.mViewList = grid;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		RelativeLayout rl  = BaseViewHolder.get(convertView, R.id.rl);
		tv.setText(mViewList.get(position).getValue());
		
		/**
		 * 点击之后更改TextView的字体颜色和背景
		 */
		if (position == setSelectItem) {
			// Both branches set both colors, so a recycled cell never keeps another item's
			// styling.
			rl.setBackgroundColor(Color.parseColor("#429045"));
			tv.setTextColor(Color.parseColor("#ffffff"));

		} else {
			rl.setBackgroundColor(Color.parseColor("#f7f7f7"));
			tv.setTextColor(Color.parseColor("#767676"));

		}
		
		/**
		 * 根据Y或N改变背景色和字体
		 */
		if ("Y".equals(mViewList.get(position).getIsChecked())) {
			rl.setBackgroundColor(Color.parseColor("#429045"));
			tv.setTextColor(Color.parseColor("#ffffff"));

		} else if ("N".equals(mViewList.get(position).getIsChecked())){
			rl.setBackgroundColor(Color.parseColor("#f7f7f7"));
			tv.setTextColor(Color.parseColor("#767676"));

		}
		
		return convertView;
	}
	
	/**
	 * Takes effect only when cells are next drawn.
	 */
	public void setSelectItem(int arg2) {
		setSelectItem=arg2;
	}

}
