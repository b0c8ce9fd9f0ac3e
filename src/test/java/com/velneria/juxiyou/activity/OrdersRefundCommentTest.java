/*
 * Covers two actions on order rows. The first is a refund request with reason, description and an
 * album photo, checked on the list row and in the server's held objects. The second is a four-star
 * comment, checked through the evaluate query. The photo pick resolves through Album, a provider
 * registered under the media authority that answers every query with one row holding albumFile.
 * albumFile must therefore be set before the pick result is delivered.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velneria.juxiyou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Ask for a refund with a photo from the album; write a comment on a received item. */
public class OrdersRefundCommentTest extends OrdersScreens {
	/**
	 * Bytes written as the picked photo's file and later compared byte for byte with what the
	 * server stored.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmO4e/cuAAUyApg6yG8+AAAAAElFTkSuQmCC");
	/**
	 * Path that Album returns. It is static because Robolectric, not the test, creates the
	 * provider instance.
	 */
	static String albumFile;

	/** The phone's media store as the album's answer reaches it: one picture, with its file path. */
	public static class Album extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri, projection, selection and order: every query yields one row in the
			// DATA column holding albumFile.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { albumFile });
			return cursor;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return "image/png"; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A field of the stand-in server's state, read by reflection (its classes live outside the app). */
	private static Object field(Object of, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at superclasses.
		// setAccessible lets private fields be read. An unknown name throws NoSuchFieldException.
		Field f = of.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	@Test
	public void refundWithAPhotoFromTheAlbum() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		View shipped = row(orders, "5003");
		assertEquals("退款申请", text(shipped, R.id.detail_return_money));
		shipped.findViewById(R.id.detail_return_money).performClick();
		RefundActivity refund = follow(orders, RefundActivity.class);

		click(refund, R.id.rl_return_goods);
		Spinner reason = refund.findViewById(R.id.myspinner);
		// Spinner position 2 reaches the server as reason GOODS_DAMAGED, checked at the end.
		reason.setSelection(2);
		((EditText) refund.findViewById(R.id.return_money_description)).setText("外包装破了");

		click(refund, R.id.photograph);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		choose.findViewById(R.id.imageLibs).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(refund).getNextStartedActivityForResult();
		// The album choice starts ACTION_PICK for result with request code 888. The test then
		// writes the file, registers the provider and returns a content URI as that result.
		assertEquals(888, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
		Files.write(photo.toPath(), PNG);
		albumFile = photo.getPath();
		Robolectric.buildContentProvider(Album.class).create("media");
		shadowOf(refund).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(View.VISIBLE, refund.findViewById(R.id.newwrite_img_linear).getVisibility());

		click(refund, R.id.submit_request);
		until(refund::isFinishing);
		until(() -> "退款审核中".equals(text(row(orders, "5003"), R.id.detail_return_money)));

		JSONObject held = serverOrder("5003").getJSONArray("orders").getJSONObject(0).getJSONObject("refund");
		assertEquals("A", held.getString("state"));
		assertEquals("REFUND_TYPE_RETURNGOODS", held.getString("refundType"));
		Object shop = field(server, "shop");
		// Walks the server's private state: shop.orders by order id, then the first line's refund,
		// then shop.uploads keyed by that refund's photo, to reach the stored bytes.
		Object line = ((List<?>) field(((Map<?, ?>) field(shop, "orders")).get("5003"), "lines")).get(0);
		Object asked = field(line, "refund");
		assertEquals("GOODS_DAMAGED", field(asked, "reason"));
		assertEquals("外包装破了", field(asked, "description"));
		Object upload = ((Map<?, ?>) field(shop, "uploads")).get(field(asked, "photo"));
		assertArrayEquals(PNG, (byte[]) field(upload, "data"));
	}

	@Test
	public void commentOnAReceivedItem() throws Exception {
		loggedIn();
		MyOderActivity2 orders = openMyOrders();
		View received = row(orders, "5004");
		assertEquals("待评价", text(received, R.id.ftv_comments));
		received.findViewById(R.id.ftv_comments).performClick();
		ProductCommentsActivity comment = follow(orders, ProductCommentsActivity.class);

		click(comment, R.id.iv_star_4);
		assertTrue(comment.findViewById(R.id.iv_star_4).isSelected());
		assertFalse(comment.findViewById(R.id.iv_star_5).isSelected());
		String words = "颈枕很软，飞机上睡得很好";
		((EditText) comment.findViewById(R.id.fet_comments)).setText(words);
		// The counter shows characters left out of 100. The 12-character text leaves 88.
		assertEquals(String.valueOf(100 - words.length()), text(comment, R.id.ftv_remainingCount));
		click(comment, R.id.ftv_commitComments);
		untilToast("提交成功");
		until(() -> "已评价".equals(text(row(orders, "5004"), R.id.ftv_comments)));

		// The newest evaluate for grade id 3002 must be this text with grade 4, matching the
		// fourth star clicked.
		JSONObject newest = post("/phone/evaluate/findEvaluatesByGradeId", "gradeId", "3002", "currentPage", "1")
				.getJSONArray("evaluateShowWarps").getJSONObject(0);
		assertEquals(words, newest.getString("content"));
		assertEquals(4, newest.getInt("grade"));
	}
}
