package com.velneria.juxiyou.util;

import android.os.Environment;

/**
 * 本地存储路径
 */
public final class FinalList {

	/** 应用根目录 */
	public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/JuXiYou";
	/** 图片目录 */
	public static final String PATH_IMAGE = PATH_ROOT + "/images";
	/** 图片缓存目录 */
	public static final String PATH_CACHEIMG = PATH_ROOT + "/cacheimg";
	/** 头像目录 */
	public static final String PAHT_IMGHEAD = PATH_ROOT + "/head/";
	/** 头像文件名 */
	public static final String PATH_HEADIMG = "headimg.jpg";
}
