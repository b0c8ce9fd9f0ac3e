/*
 * Adapter for a grid of images from one folder, where each item is a file name joined to the
 * folder path. convert shows the image, marks it if its full path is already selected, and toggles
 * the selection on tap. Selected full paths live in one static list shared by every instance of
 * this adapter. Each tap reports the new count to the callback given to setOnSelectImgCall, so
 * that callback has to be set before the grid is tapped.
 */
package com.velneria.android.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velneria.android.framework.R;
import com.velneria.android.framework.util.ImgMCFinal;
import com.velneria.android.framework.util.ImgcSelectImgCall;
import com.velneria.android.framework.util.LPToastUtil;
import com.velneria.android.framework.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImgcMyAdapter extends ImgcCommonAdapter<String> {
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	private Context context;// 上下文

	private ImgcSelectImgCall mSelectImgCall;

	public ImgcMyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.context = context;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select, R.color.img_choose_color);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		// Clear any dimming left from an earlier binding of this view; it is put back at the end
		// only when this path is selected.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之，则反之
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(0);
					mImageView.setColorFilter(null);
				} else
				// 未选择该图片
				{
					// The room left is CHOOSE_LIB_TOTAL minus ImgMCFinal.selectedNum; with 9 and
					// 3, six paths may be held, and a seventh tap only shows the toast and adds
					// nothing.
					if (mSelectedImage.size() >= (ImgMCFinal.CHOOSE_LIB_TOTAL - ImgMCFinal.selectedNum)) {
						LPToastUtil.toastshort(context, context.getResources().getString(R.string.string_more_five_img_prefix) + ImgMCFinal.CHOOSE_LIB_TOTAL + context.getResources().getString(R.string.string_more_five_img_suffix));
					} else {
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
				}

				// This runs after either branch, including a refused add, so the callback always
				// gets the list size as it now stands.
				mSelectImgCall.getCount(mSelectedImage.size());

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	public void setOnSelectImgCall(ImgcSelectImgCall imcall) {
		this.mSelectImgCall = imcall;
		// Send the current count right away, so a newly set callback matches selections made
		// before it was attached.
		if (mSelectImgCall != null)
			mSelectImgCall.getCount(mSelectedImage.size());
	}

}
