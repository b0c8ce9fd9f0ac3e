/*
 * Serializable holder for one folder path, set once in the constructor and read back through
 * getDir.
 */
package com.velneria.android.framework.bean;

import java.io.Serializable;

/**
 * 图片文件夹，传给ImgcImgDetail显示其中的图片
 */
public class ImgcImageFloder implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 图片的文件夹路径
	 */
	private String dir;

	public ImgcImageFloder(String dir) {
		this.dir = dir;
	}

	public String getDir() {
		return dir;
	}
}
