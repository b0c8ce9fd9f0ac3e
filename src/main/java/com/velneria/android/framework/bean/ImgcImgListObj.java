/*
 * Holds a folder path and its image count in public fields set by the constructor.
 */
package com.velneria.android.framework.bean;

/**
 * 响应事件需要的listDir中的内容
 *
 */
public class ImgcImgListObj {
	/**
	 * 图片的文件夹路径
	 */
	public String path;
	/**
	 * 该文件夹下图片的个数
	 */
	public int num;

	public ImgcImgListObj(String path, int num) {
		super();
		this.path = path;
		this.num = num;
	}
}
