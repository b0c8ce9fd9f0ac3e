/*
 * ArrayAdapter that shows categories in popuwindow_item cells.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.ProductCategory;

import java.util.List;

/**
 * 商品分类弹出框：每格一个分类名
 */
public class GoodsSortAdapter extends ArrayAdapter<ProductCategory> {

	public GoodsSortAdapter(Context context, List<ProductCategory> list) {
		super(context, R.layout.popuwindow_item, R.id.popuwindow_item_fl, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class fills the TextView with toString(). The name is written over it because
		// ProductCategory does not override toString.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.popuwindow_item_fl)).setText(getItem(position).getName());
		return view;
	}
}
