/*
 * Callback that reports the current number of selected images.
 */
package com.velneria.android.framework.util;

public interface ImgcSelectImgCall{
	//传递当前选择的数目
	public void getCount(int count);
}
