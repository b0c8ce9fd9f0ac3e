/*
 * Decodes images for thumbnails and gallery picks. File paths go through decodeSampled, which
 * reads only the bounds first and picks a power-of-two sample size before the real decode.
 * loadImgThumbnail then center-crops the result to an exact size, and createImageThumbnail
 * rescales it and writes a JPEG. The Uri methods resolve gallery results through the
 * ContentResolver.
 */
package com.velneria.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：缩略图、图库图片
 */
public class LPBitmapUtil {

	/**
	 * 读取本地图片的缩略图
	 * @param filePath 图片路径
	 * @param w 宽
	 * @param h 高
	 * @return 缩略图，读取失败返回null
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		// Sampling against the larger side keeps both decoded sides at or above it when the source
		// is large enough. extractThumbnail then scales and crops to exactly w by h, and a failed
		// decode gives null.
		Bitmap bitmap = decodeSampled(filePath, Math.max(w, h));
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}

	/**
	 * 读取媒体库中图片的缩略图
	 * @param imgName 图片文件名
	 * @param kind MediaStore.Images.Thumbnails.MICRO_KIND等
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		// Matches by display name; when several files share the name, only the first row's id is
		// used.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[] { imgName }, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0), kind, null);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 由图库返回的Uri取得图片的路径
	 */
	public static String getImagePath(Uri uri, Activity context) {
		// file: Uris already hold the path. Other Uris are resolved by querying the DATA column,
		// giving null when there is no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读取没有本地路径的图库图片（如网络相册）
	 */
	public static Bitmap loadPicasaImageFromGalley(Uri uri, Activity context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure while opening, decoding or closing the stream yields null.
			return null;
		}
	}

	/**
	 * 生成宽度不超过square的图片，按quality压缩保存为JPEG
	 * @param largePath 大图路径
	 * @param thumbPath 保存路径
	 */
	public static void createImageThumbnail(Context context, String largePath, String thumbPath, int square, int quality)
			throws IOException {
		Bitmap bitmap = decodeSampled(largePath, square);
		if (bitmap == null) {
			throw new IOException("cannot decode " + largePath);
		}
		// Example: 500x375 with square 200 becomes 200x150, as 375*200/500 = 150 in integer math.
		if (bitmap.getWidth() > square) {
			bitmap = Bitmap.createScaledBitmap(bitmap, square, bitmap.getHeight() * square / bitmap.getWidth(), true);
		}
		FileOutputStream out = new FileOutputStream(thumbPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 按目标边长取样读取图片，减少内存
	 */
	private static Bitmap decodeSampled(String filePath, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		// Doubles while both halved sides still reach size. For 4000x3000 and size 200 it stops at
		// 8, because 3000/16 = 187 is below 200, so the decode is about 500x375.
		while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, opts);
	}
}
