/*
 * Builds the two Intents ChooserHeadImg starts: an image pick from external media and a camera
 * capture.
 */
package com.velneria.juxiyou.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册、相机的Intent
 */
public class IntentCenter {

	/**
	 * 从相册选取图片
	 */
	public static Intent getAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 拍照，照片保存到output
	 */
	public static Intent getCameraIntent(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full photo to that Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}
}
