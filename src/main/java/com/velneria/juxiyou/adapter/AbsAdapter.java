/*
 * Base adapter that owns its data list and drives the nested ViewHolder interface. A row view is
 * inflated and given a new holder only when none is recycled. Every bind then calls updateDatas
 * and doOthers with the current item.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类通过 ViewHolder 初始化和填充每行
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	private Activity mActivity;
	private int itemLayout;
	/**
	 * Owned here and never replaced; callers change it in place through getDataList.
	 */
	private List<T> dataList = new ArrayList<T>();

	public AbsAdapter(Activity activity, int itemLayout) {
		this.mActivity = activity;
		this.itemLayout = itemLayout;
	}

	/** 每行新建一个 ViewHolder */
	public abstract ViewHolder<T> getHolder();

	/** 数据集合，调用者增删后 notifyDataSetChanged */
	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<T> holder;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(itemLayout, parent, false);
			holder = getHolder();
			// initViews sees the position that first created the row, not later ones, so
			// per-position work belongs in updateDatas.
			holder.initViews(convertView, position);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry their holder in the tag set above.
			holder = (ViewHolder<T>) convertView.getTag();
		}
		T t = getItem(position);
		holder.updateDatas(t, position);
		holder.doOthers(t, position);
		return convertView;
	}

	public interface ViewHolder<T> {
		/** 查找控件（新建行时调用一次） */
		void initViews(View v, int position);

		/** 填充数据 */
		void updateDatas(T t, int position);

		/** 其它处理（如点击事件） */
		void doOthers(T t, int position);
	}
}
