/*
 * Holds an image path and an int num, both set by the constructor.
 */
package com.velneria.android.framework.bean;

public class ShareQQ {
	/**
	 * 图片路径
	 */
	public String path;
	public int num;

	public ShareQQ(String path, int num) {
		this.path = path;
		this.num = num;
	}

}
