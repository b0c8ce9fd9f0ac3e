/*
 * Pairs one inflated item layout with a holder stored in its tag, so a recycled convertView hands
 * back the same holder. Child lookups are cached per id, and the setters return the holder for
 * chaining.
 */
package com.velneria.android.framework.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通用适配器的ViewHolder，缓存item中的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get() finds this holder again for a recycled view.
		mConvertView.setTag(this);
	}

	/**
	 * 取得convertView对应的ViewHolder，没有则新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Every non-null convertView must have come from this class; any other tag fails the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取控件
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A found view is looked up once, then served from the cache.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	/**
	 * 显示本地图片的缩略图
	 */
	public ViewHolder setImageByUrl(int viewId, String localPath) {
		((ImageView) getView(viewId)).setImageBitmap(LPBitmapUtil.loadImgThumbnail(localPath, 100, 100));
		return this;
	}
}
