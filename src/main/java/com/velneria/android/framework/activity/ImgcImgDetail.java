/*
 * Shows the image files of one folder in a grid and returns the user's picks to the calling
 * activity. The folder comes in through the intent, and its directory listing is filtered to image
 * names and handed to ImgcMyAdapter. The adapter tracks the selection in its static mSelectedImage
 * and reports the count back so the send button can show it. Each exit sets a result code: 1 for
 * return and 3 for send (both carry the picks), and 2 for cancel or the back key (no data).
 */
package com.velneria.android.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.android.framework.R;
import com.velneria.android.framework.adapter.ImgcMyAdapter;
import com.velneria.android.framework.bean.ImgcImageFloder;
import com.velneria.android.framework.util.ImgcSelectImgCall;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImgcImgDetail extends Activity implements View.OnClickListener {
	private GridView id_gridView;
	private ImageView imgdetail_return;
	private TextView imgdetail_cancer;
	private Button bottom_send;
	private File mImgDir;
	private List<String> imgs = new ArrayList<String>();
	private ImgcMyAdapter mMyApdapter;
	private ImgcImageFloder mImageFloder;
	ArrayList<String> aimgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgdetail);
		// The folder bean must arrive under "INTNET_IMG_FOLDER". Its getDir() path becomes the
		// directory listed below.
		mImageFloder = (ImgcImageFloder) getIntent().getSerializableExtra("INTNET_IMG_FOLDER");
		imgs = getIntent().getStringArrayListExtra("INTNET_IMG_CHOOSE");
		id_gridView = findViewById(R.id.id_gridView);
		imgdetail_return = findViewById(R.id.imgdetail_return);
		imgdetail_cancer = findViewById(R.id.imgdetail_cancer);
		bottom_send = findViewById(R.id.bottom_send);
		mImgDir = new File(mImageFloder.getDir());
		imgs = Arrays.asList(mImgDir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				// The suffix match is case-sensitive, so "a.jpg" is kept while "a.JPG" and "a.gif"
				// are dropped.
				if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		}));

		// The adapter gets bare file names plus the directory's absolute path, not full paths.
		mMyApdapter = new ImgcMyAdapter(getApplicationContext(), imgs, R.layout.item_imgdetail, mImgDir.getAbsolutePath());
		mMyApdapter.setOnSelectImgCall(new ImgcSelectImgCall() {

			@Override
			public void getCount(int num) {
				// With three images picked, the button reads 发送(3).
				bottom_send.setText("发送(" + num + ")");
			}
		});
		id_gridView.setAdapter(mMyApdapter);
		setEvent();
	}

	private void setEvent() {
		bottom_send.setOnClickListener(this);
		imgdetail_return.setOnClickListener(this);
		imgdetail_cancer.setOnClickListener(this);
		id_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.imgdetail_return) {
			Intent intent = new Intent();
			aimgs.clear();
			// The reused list is cleared first so the result holds only the adapter's current
			// selection.
			aimgs.addAll(ImgcMyAdapter.mSelectedImage);
			intent.putStringArrayListExtra("INTNET_IMG_CHOOSE", aimgs);
			setResult(1, intent);
			finish();
		} else if (arg0.getId() == R.id.imgdetail_cancer) {
			// Passing null data here marks a cancel, unlike codes 1 and 3, which carry the
			// selection.
			setResult(2, null);
			finish();
		} else if (arg0.getId() == R.id.bottom_send) {
			Intent intent = new Intent();
			aimgs.clear();
			aimgs.addAll(ImgcMyAdapter.mSelectedImage);
			System.out.println("select_img:" + aimgs.size());
			intent.putStringArrayListExtra("INTNET_IMG_CHOOSE", aimgs);
			setResult(3, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onkeydown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2, null);
			finish();
			// Only the back key is consumed. Other keys return false and skip the superclass
			// handler.
			onkeydown = true;
		}
		return onkeydown;
	}

}
