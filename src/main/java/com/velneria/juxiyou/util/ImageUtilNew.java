/*
 * Image helpers: sampled decoding by the longer side, and album path lookup delegated to
 * LPBitmapUtil.
 */
package com.velneria.juxiyou.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velneria.android.framework.util.LPBitmapUtil;

/**
 * 图片工具
 */
public class ImageUtilNew {

	/**
	 * 按比例取样读取图片，长边约为size
	 * @return 读取失败返回null
	 */
	public static Bitmap getSmallBitmap(String path, int size) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// For a 4000x3000 image and size 800, sample goes to 2, then 4, and stops because 4000/8 =
		// 500 is below 800, so the result is about 1000x750.
		while (longer / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 由相册返回的Uri取得图片路径
	 */
	public static String getAlbumPath(Activity activity, Uri uri) {
		return LPBitmapUtil.getImagePath(uri, activity);
	}
}
