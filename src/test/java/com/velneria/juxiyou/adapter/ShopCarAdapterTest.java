package com.velneria.juxiyou.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.ShopCarObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** C2/C3: a cart row's tick and +/- keep total_price equal to the ticked lines and tell the cart page (msg 8/9/10/11). */
@RunWith(RobolectricTestRunner.class)
public class ShopCarAdapterTest {

	private final List<Integer> sent = new ArrayList<Integer>();
	private ArrayList<ShopCarObj> lines;
	private ShopCarAdapter adapter;
	private ListView parent;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		lines = new ArrayList<ShopCarObj>();
		lines.add(line("12.5", 2, 3));
		lines.add(line("3.3", 1, 5));
		adapter = new ShopCarAdapter(context, lines, handler);
		parent = new ListView(context);
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	private static ShopCarObj line(String price, int count, int stock) {
		return new ShopCarObj(2, "1", "店铺", 0, 0, price, count, "商品", 0, "spc" + price, "/img/p.png", stock);
	}

	/** a freshly bound row, as the list shows it after notifyDataSetChanged */
	private View row(int position) {
		return adapter.getView(position, null, parent);
	}

	private void click(int position, int id) {
		row(position).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tickingLinesTotalsOnlyTheTickedLines() {
		click(0, R.id.check);
		assertTrue(lines.get(0).isChecked());
		assertEquals(25.0, adapter.total_price, 0);
		click(1, R.id.check);
		assertEquals(28.3, adapter.total_price, 0);
		click(0, R.id.check);
		assertFalse(lines.get(0).isChecked());
		assertEquals(3.3, adapter.total_price, 0);
		assertEquals(Arrays.asList(9, 9, 8), sent);

		// 全选由页面直接改勾选状态：取消一行后总价按当前勾选重算
		lines.get(0).setChecked(true);
		lines.get(1).setChecked(true);
		click(1, R.id.check);
		assertEquals(25.0, adapter.total_price, 0);
		assertEquals(8, (int) sent.get(sent.size() - 1));
	}

	@Test
	public void plusAndMinusShowOnlyInEditModeAndStayBetweenOneAndTheStock() {
		assertEquals(View.GONE, row(0).findViewById(R.id.jia_num).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.jian_num).getVisibility());

		lines.get(0).setJiaCheck(true);
		lines.get(0).setChecked(true);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.jia_num).getVisibility());
		click(0, R.id.jia_num);
		click(0, R.id.jia_num);
		assertEquals(3, lines.get(0).getCmdCount());
		assertEquals("3", ((TextView) row(0).findViewById(R.id.product_num)).getText().toString());
		assertEquals(37.5, adapter.total_price, 0);

		click(0, R.id.jian_num);
		click(0, R.id.jian_num);
		click(0, R.id.jian_num);
		assertEquals(1, lines.get(0).getCmdCount());
		assertEquals(12.5, adapter.total_price, 0);
		assertEquals(Arrays.asList(10, 11, 11), sent);
	}
}
