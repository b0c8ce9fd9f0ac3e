/*
 * Plain ArrayAdapter: each string's toString goes into the popuwindow_item_fl TextView of
 * popuwindow_item.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velneria.juxiyou.R;

import java.util.ArrayList;

/**
 * 综合排序弹出框：每格一种排序方式
 */
public class ZHSortAdapter extends ArrayAdapter<String> {

	public ZHSortAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.popuwindow_item, R.id.popuwindow_item_fl, list);
	}
}
