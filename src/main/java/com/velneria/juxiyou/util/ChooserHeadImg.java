/*
 * Lets the user pick a head image from the album or the camera. imageLibs and camera start
 * activities with private request codes, and the host activity must pass its results to
 * onActivityResult. That method loads a 200x200 thumbnail, writes it as JPEG and shows it. The
 * camera path is kept in this object between the two calls.
 */
package com.velneria.juxiyou.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.velneria.android.framework.util.LPBitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像：相册或拍照，生成小图保存到 FinalList.PAHT_IMGHEAD + FinalList.PATH_HEADIMG 并显示
 */
public class ChooserHeadImg {

	private static final int REQUEST_ALBUM = 1001;
	private static final int REQUEST_CAMERA = 1002;
	private static final int HEAD_SIZE = 200;

	private Activity mActivity;
	private ImageView mImageView;
	private String cameraPath;

	public ChooserHeadImg(Activity activity, ImageView imageView) {
		this.mActivity = activity;
		this.mImageView = imageView;
	}

	/**
	 * 从相册选取
	 */
	public void imageLibs() {
		mActivity.startActivityForResult(IntentCenter.getAlbumIntent(), REQUEST_ALBUM);
	}

	/**
	 * 拍照
	 */
	public void camera() {
		new File(FinalList.PATH_IMAGE).mkdirs();
		// A timestamped name puts each shot in a new file.
		cameraPath = FinalList.PATH_IMAGE + "/head_" + System.currentTimeMillis() + ".jpg";
		mActivity.startActivityForResult(IntentCenter.getCameraIntent(Uri.fromFile(new File(cameraPath))),
				REQUEST_CAMERA);
	}

	/**
	 * 处理选取结果（resultCode为RESULT_OK时调用）
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler) {
		String path;
		if (requestCode == REQUEST_ALBUM) {
			path = ImageUtilNew.getAlbumPath(mActivity, data.getData());
		} else if (requestCode == REQUEST_CAMERA) {
			path = cameraPath;
		} else {
			// Codes from other requests are ignored.
			return;
		}
		// loadImgThumbnail center-crops to the square. A null path or failed decode ends here with
		// nothing saved.
		Bitmap bitmap = path == null ? null : LPBitmapUtil.loadImgThumbnail(path, HEAD_SIZE, HEAD_SIZE);
		if (bitmap == null) {
			return;
		}
		new File(FinalList.PAHT_IMGHEAD).mkdirs();
		try {
			// Overwrites the previous head image at the fixed path.
			FileOutputStream out = new FileOutputStream(FinalList.PAHT_IMGHEAD + FinalList.PATH_HEADIMG);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mImageView.setImageBitmap(bitmap);
		// The flag is saved only after the file was written.
		PropertyConfig.getInstance(mActivity).save("IS_HASIMG", true);
	}
}
