/*
 * Sets a view's height in its existing layout params and reapplies them so layout runs again; the
 * view must already have params.
 */
package com.velneria.juxiyou.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 动态设置控件高度
 */
public class ViewHightandWight {

	/**
	 * 设置控件的高度，宽度不变
	 * @param height 高度（像素，一般按屏幕宽度的比例算出）
	 */
	public void getScreen(int height, View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}
}
