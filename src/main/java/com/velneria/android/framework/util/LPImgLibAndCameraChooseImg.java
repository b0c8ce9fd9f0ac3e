/*
 * Turns a photo taken with the camera or picked from the gallery into a small preview bitmap plus
 * a thumbnail file stored under savePath. Both public methods first resolve a file path, then
 * choose a bitmap from the sources they have, and finally call getFile. getFile reuses an existing
 * "thumb_"-prefixed file or asks LPBitmapUtil to create one.
 */
package com.velneria.android.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.velneria.android.framework.bean.FileAndBitmapObj;

import java.io.File;
import java.io.IOException;

public class LPImgLibAndCameraChooseImg {

	/**
	 * Activity used to resolve gallery Uris, look up MediaStore thumbnails and create thumbnail
	 * files.
	 */
	private Activity mActivity;

	public LPImgLibAndCameraChooseImg(Activity mActivity) {
		this.mActivity=mActivity;
	}
	/**
	 * 相机拍取的照片
	 * 
	 * @param selectedImagePath
	 *            传入拍照产生的大图的Path
	 * @param savePath
	 *            传入需要保存的小图的Path
	 * @return FileAndBitmapObj包括了小图的文件与位图
	 */
	public FileAndBitmapObj getCameraImg(String selectedImagePath,
			String savePath) {
		Bitmap bitmap = null;

		if (bitmap == null) {
			if (!LPStringUtil.isEmpty(selectedImagePath)) {
				// The bitmap is decoded as a 100x100 thumbnail from the full-size file, and only
				// when the path is non-empty.
				bitmap = LPBitmapUtil.loadImgThumbnail(selectedImagePath, 100,
						100);
			}
		}

		return new FileAndBitmapObj(getFile(selectedImagePath, savePath),
				bitmap);
	}

	/**
	 * 图库获得的照片数据
	 * 
	 * @param data
	 *            传入图库返回的Intent，其中包含用户选择的照片的Uri
	 * @param savePath
	 *            传入需要保存的小图的Path
	 * @return FileAndBitmapObj包括了小图的文件与位图
	 */
	public FileAndBitmapObj getImgLibImg(Intent data, String savePath) {
		String selectedImagePath = null;
		if (data == null) {
			// A cancelled or empty gallery result gives null instead of an object.
			return null;
		}
		Bitmap bitmap = null;
		Uri selectedImage = data.getData();

		if (selectedImage != null) {
			selectedImagePath = LPBitmapUtil.getImagePath(selectedImage,
					mActivity);
		}
		if (selectedImagePath == null) {
			// When the Uri cannot be mapped to a file path, the image is read straight from the
			// Uri; getFile then returns null because there is no path.
			bitmap = LPBitmapUtil.loadPicasaImageFromGalley(selectedImage,
					mActivity);
		}
		// On ECLAIR_MR1 or later, a MediaStore micro thumbnail found by file name replaces any
		// bitmap loaded above.
		if (isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
			String imaName = LPFileUtil.getFileName(selectedImagePath);
			if (imaName != null)
				bitmap = LPBitmapUtil.loadImgThumbnail(mActivity, imaName,
						MediaStore.Images.Thumbnails.MICRO_KIND);
		}

		// Last fallback when no bitmap was found yet.
		if (bitmap == null) {
			if (!LPStringUtil.isEmpty(selectedImagePath)) {
				bitmap = LPBitmapUtil.loadImgThumbnail(selectedImagePath, 100,
						100);
			}
		}
		return new FileAndBitmapObj(getFile(selectedImagePath, savePath),
				bitmap);
	}

	/**
	 * 获取存储在相应目录下的小图的图片
	 * 
	 * @param selectedImagePath
	 *            传入用户选择的大图的路径
	 * @param savePath
	 *            传入保存小图的路径
	 * @return 本地小图的文件
	 */
	private File getFile(String selectedImagePath, String savePath) {
		if (selectedImagePath == null)
			return null;
		System.out.println("selectedImagePath:" + selectedImagePath);
		System.out.println("savePath:" + savePath);

		File imgFile = null;

		// savePath is joined to file names by plain concatenation, so it must end with a
		// separator, e.g. "/sdcard/app/" + "IMG_1.jpg".
		File savedir = new File(savePath);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		String largeFileName = LPFileUtil.getFileName(selectedImagePath);
		String largeFilePath = savePath + largeFileName;
		// 判断是否已经存在缩略图
		if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
			imgFile = new File(largeFilePath);
		} else {
			// 生成800宽度的图片
			String thumbFileName = "thumb_" + largeFileName;
			String theThumbnail = savePath + thumbFileName;
			// For example, "/sdcard/app/thumb_IMG_1.jpg" is reused if an earlier call created it.
			if (new File(theThumbnail).exists()) {
				imgFile = new File(theThumbnail);
			} else {
				try {
					// If creation throws, imgFile stays null and the caller gets a null file.
					LPBitmapUtil.createImageThumbnail(mActivity,selectedImagePath, theThumbnail, 800, 80);
					imgFile = new File(theThumbnail);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imgFile;
	}
	
	/**
	 * 判断当前版本是否兼容目标版本的方法
	 * 
	 * @param VersionCode 目标版本的SDK版本号
	 * @return 布尔值
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		// True when the device API level is at or above the given code.
		return currentVersion >= VersionCode;
	}

	
	
}
