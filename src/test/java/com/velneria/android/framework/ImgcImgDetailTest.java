/*
 * Drives the image-detail activity under Robolectric. A temporary folder holds one more .jpg than
 * the selection limit plus one non-image file, and the folder bean carrying its path is passed in
 * the Intent. Taps on grid items toggle selection, and the send button's label shows the count.
 * Send, return, cancel and the back key each finish the activity with their own result code, and
 * the chosen paths come back as a string list in the result Intent.
 */
package com.velneria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;

import com.velneria.android.framework.activity.ImgcImgDetail;
import com.velneria.android.framework.adapter.ImgcMyAdapter;
import com.velneria.android.framework.bean.ImgcImageFloder;
import com.velneria.android.framework.util.ImgMCFinal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The folder's images in a grid, selection up to the limit, and the three ways out. */
@RunWith(RobolectricTestRunner.class)
public class ImgcImgDetailTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ImgcImgDetail activity;
	private GridView grid;

	@Before
	public void open() throws Exception {
		// The selection set is static and outlives the activity, so it is emptied before each test
		// to keep earlier choices out.
		ImgcMyAdapter.mSelectedImage.clear();
		for (int i = 0; i < ImgMCFinal.CHOOSE_LIB_TOTAL + 1; i++) {
			folder.newFile("p" + i + ".jpg");
		}
		// A .txt file, which the grid count check shows is not listed.
		folder.newFile("notes.txt");
		Intent intent = new Intent().putExtra("INTNET_IMG_FOLDER", new ImgcImageFloder(folder.getRoot().getPath()));
		activity = Robolectric.buildActivity(ImgcImgDetail.class, intent).setup().get();
		grid = activity.findViewById(R.id.id_gridView);
	}

	private void tap(int position) {
		// Builds the item view from the adapter and clicks its image, so any position can be
		// tapped without layout or scrolling.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
	}

	@Test
	public void selectsUpToTheLimitAndSendsThePaths() {
		assertEquals(ImgMCFinal.CHOOSE_LIB_TOTAL + 1, grid.getAdapter().getCount());
		Button send = activity.findViewById(R.id.bottom_send);
		tap(0);
		assertEquals("发送(1)", send.getText().toString());
		tap(0);
		assertEquals("发送(0)", send.getText().toString());
		// Taps position 0 again and then every other position up to the limit plus one; the last
		// tap is refused with a toast, so the count stays at the limit.
		for (int i = 0; i <= ImgMCFinal.CHOOSE_LIB_TOTAL; i++) {
			tap(i);
		}
		assertEquals("发送(" + ImgMCFinal.CHOOSE_LIB_TOTAL + ")", send.getText().toString());
		assertEquals("最多只能选择" + ImgMCFinal.CHOOSE_LIB_TOTAL + "张图片", ShadowToast.getTextOfLatestToast());

		send.performClick();
		assertEquals(3, shadowOf(activity).getResultCode());
		ArrayList<String> chosen = shadowOf(activity).getResultIntent().getStringArrayListExtra("INTNET_IMG_CHOOSE");
		assertEquals(ImgMCFinal.CHOOSE_LIB_TOTAL, chosen.size());
		// Each path is built from the folder root and the adapter's item, which is the file name.
		assertTrue(chosen.contains(new File(folder.getRoot(), grid.getAdapter().getItem(0).toString()).getPath()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returnKeepsTheChoiceWhileCancelAndBackDropIt() {
		tap(1);
		activity.findViewById(R.id.imgdetail_return).performClick();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getStringArrayListExtra("INTNET_IMG_CHOOSE").size());

		activity.findViewById(R.id.imgdetail_cancer).performClick();
		assertEquals(2, shadowOf(activity).getResultCode());

		// A fresh activity on the same Intent; the back key must report code 2, the same as
		// cancel, and finish.
		Activity again = Robolectric.buildActivity(ImgcImgDetail.class, activity.getIntent()).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}

	private static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
		return org.robolectric.Shadows.shadowOf(a);
	}
}
