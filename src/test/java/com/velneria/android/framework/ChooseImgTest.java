/*
 * Robolectric tests on real Activity instances. Each image test writes a JPEG of known size, runs
 * LPImgLibAndCameraChooseImg, and checks the returned bitmap's size and file. The dialog test
 * checks which activity the shown progress dialog belongs to. TemporaryFolder gives each test a
 * fresh directory and deletes it afterwards.
 */
package com.velneria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velneria.android.framework.bean.FileAndBitmapObj;
import com.velneria.android.framework.util.LPImgLibAndCameraChooseImg;
import com.velneria.android.framework.util.LPProgressDiaglogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A camera picture becomes a 100x100 bitmap and a thumb_ file at most 800 wide; a gallery picture without a path is read from its stream; the progress dialog shows on the screen that asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseImgTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void cameraPictureBecomesThumbnailAndFile() throws Exception {
		File large = folder.newFile("IMG_1.jpg");
		try (FileOutputStream out = new FileOutputStream(large)) {
			// The source is 1600 wide, wider than 800, so a saved width of exactly 800 shows that
			// the image was scaled down.
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// This thumbs directory does not exist yet. The later exists check shows that getCameraImg
		// creates it.
		String savePath = folder.getRoot().getPath() + "/thumbs/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		FileAndBitmapObj result = new LPImgLibAndCameraChooseImg(activity).getCameraImg(large.getPath(), savePath);

		assertNotNull(result.mBitmap);
		assertEquals(100, result.mBitmap.getWidth());
		assertEquals(100, result.mBitmap.getHeight());
		// The expected file name is "thumb_" plus the source name, placed in savePath.
		assertEquals(new File(savePath, "thumb_IMG_1.jpg"), result.file);
		assertTrue(result.file.exists());
		assertEquals(800, BitmapFactory.decodeFile(result.file.getPath()).getWidth());
	}

	@Test
	public void galleryPictureWithNoLocalPathIsDecodedFromItsStream() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A content URI has no local file path, so the chooser has to read it through the
		// ContentResolver.
		Uri picture = Uri.parse("content://com.example.photos/picture/7");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The shadow resolver returns these JPEG bytes when the URI is opened.
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));

		FileAndBitmapObj result = new LPImgLibAndCameraChooseImg(activity).getImgLibImg(new Intent().setData(picture),
				folder.getRoot().getPath() + "/thumbs/");

		assertNotNull(result.mBitmap);
		// The width is still 40, so this path keeps the image's own size instead of making a
		// 100×100 thumbnail.
		assertEquals(40, result.mBitmap.getWidth());
		// No file is written for an image read from a stream.
		assertNull(result.file);
	}

	@Test
	public void progressDialogShowsOnTheScreenThatAsks() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		LPProgressDiaglogUtil.dlgShow(first.get());
		// The first activity is destroyed before the second one asks, so a dialog still tied to
		// the first activity would fail assertSame.
		first.pause().stop().destroy();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		LPProgressDiaglogUtil.dlgShow(second);
		// A Dialog wraps its activity in a ContextWrapper, and getBaseContext unwraps it back to
		// the activity.
		assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		// Dismisses the dialog so it does not carry into later tests.
		LPProgressDiaglogUtil.dlgDiss();
	}
}
