/*
 * Adapter base that keeps a reference to the caller's list, so items the caller adds or removes
 * appear after notifyDataSetChanged. Subclasses build rows in lpgetView.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有调用者的集合，子类实现 lpgetView
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	protected List<T> mObjList;

	public ListViewBaseAdapter(ArrayList<T> objList, Activity activity) {
		this.mObjList = objList;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return mObjList.size();
	}

	@Override
	public T getItem(int position) {
		return mObjList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row creation and recycling are left entirely to the subclass.
		return lpgetView(position, convertView, parent);
	}

	protected abstract View lpgetView(int position, View convertView, ViewGroup parent);
}
