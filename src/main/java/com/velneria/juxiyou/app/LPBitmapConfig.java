/*
 * Builds Universal Image Loader display options that use one placeholder for the loading,
 * empty-Uri and failure cases.
 */
package com.velneria.juxiyou.app;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示配置（IBaseActivity.getDisplayImageOptions 的静态版本）
 */
public class LPBitmapConfig {

	/**
	 * @param defaultImgRes 加载中、地址为空、加载失败时显示的默认图
	 */
	public static DisplayImageOptions options(int defaultImgRes) {
		// Memory and disk caching are on. RGB_565 uses two bytes per pixel with no alpha. The view
		// keeps its old image until the new one loads.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImgRes)
				.showImageOnFail(defaultImgRes)
				.showImageOnLoading(defaultImgRes)
				.build();
	}
}
