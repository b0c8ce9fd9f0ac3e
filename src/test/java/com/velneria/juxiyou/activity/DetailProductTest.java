/*
 * Opens ProductDetailsActivity through openDetail, which builds the same Intent as the home grid
 * and waits for the footer to show as the sign that loading has ended; DetailBuyTest reuses it.
 * The tests then read the screen: price, freight and stock lines, the picture pager and its dots,
 * the spec grid, quantity and total rules, paged comments, and the two pages it starts. Adapter
 * rows are built with getView directly, so the checks do not depend on what is laid out on screen.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.weight.view.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The product detail screen, opened as the home grid opens it, and the two pages it opens. */
public class DetailProductTest extends AppTest {

	/** The home grid's Intent: a HomeNewList with the product id in INTNET_NEWS_OBJ. */
	static ProductDetailsActivity openDetail(String id) throws Exception {
		HomeNewList item = new HomeNewList();
		item.setId(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
		intent.putExtra("INTNET_NEWS_OBJ", item);
		ProductDetailsActivity detail = open(ProductDetailsActivity.class, intent);
		// The footer turning visible marks a finished load, and fields are read only after that.
		until(() -> detail.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The text of a comment row as CommentsAdapter builds it (the list's own header rows come first). */
	private static String row(XListView list, int comment, int id) {
		ListAdapter adapter = list.getAdapter();
		// Comment 0 sits after the list's header rows, hence the offset.
		View view = adapter.getView(list.getHeaderViewsCount() + comment, null, list);
		TextView text = view.findViewById(id);
		// A hidden field counts as empty, so a comment without a reply gives "".
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void showsTheProduct() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		assertEquals("三亚5日4晚自由行（标准套餐）", text(detail, R.id.shop_name));
		assertEquals("会员特价：¥2999.0", text(detail, R.id.tv_unit_price));
		assertEquals("市场价：¥3298.9", text(detail, R.id.tv_market_value));
		// Freight 0.0 goes with the free-shipping note for this seller.
		assertEquals("¥0.0", text(detail, R.id.tv_freight));
		assertEquals("(该商家所有商品包邮)", text(detail, R.id.tv_mail));
		assertEquals("由聚喜优自营旅行社发货，并提供售后服务", text(detail, R.id.tv_customer));
		assertEquals("(库存：20)", text(detail, R.id.tv_inventory));
		assertEquals("¥2999.0", text(detail, R.id.total_price));
		assertEquals("评价（11）", text(detail, R.id.ftv_commentsNumber));
		// the two pictures of pathList, with a dot each, the first one lit
		assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.linerlayout_movie_point)).getChildCount());
		assertTrue(detail.findViewById(R.id.adv_viewpager) instanceof android.support.v4.view.ViewPager);
		// the spec choices of the product group, this product's value checked
		assertEquals(View.VISIBLE, detail.findViewById(R.id.net_content).getVisibility());
		assertEquals("套餐", text(detail, R.id.tv_net_content));
		GridView specs = detail.findViewById(R.id.product_gridview);
		assertEquals(2, specs.getAdapter().getCount());
		TextView first = specs.getAdapter().getView(0, null, specs).findViewById(R.id.tv_item);
		assertEquals("标准套餐", first.getText().toString());
		assertEquals(0xffffffff, first.getCurrentTextColor());
	}

	@Test
	public void choosingASpecLoadsThatVariant() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		GridView specs = detail.findViewById(R.id.product_gridview);
		// Tapping the second spec loads another product, so its name, stock 10 and total 4599.0
		// replace the first.
		specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
		until(() -> "三亚5日4晚自由行（豪华套餐）".equals(text(detail, R.id.shop_name)));
		assertEquals("(库存：10)", text(detail, R.id.tv_inventory));
		assertEquals("¥4599.0", text(detail, R.id.total_price));
		TextView chosen = specs.getAdapter().getView(1, null, specs).findViewById(R.id.tv_item);
		assertEquals("豪华套餐", chosen.getText().toString());
		assertEquals(0xffffffff, chosen.getCurrentTextColor());
	}

	@Test
	public void quantityStaysWithinStockAndSetsTheTotal() throws Exception {
		// 39 yuan, stock 200, freight 10 below 99
		ProductDetailsActivity detail = openDetail("301");
		EditText count = detail.findViewById(R.id.buy_count);
		assertEquals("¥49.0", text(detail, R.id.total_price));
		// The quantity does not go below 1.
		click(detail, R.id.btn_sub);
		assertEquals("1", count.getText().toString());
		// At 39 yuan with 10 freight below 99: one gives 39 + 10 = 49, two give 78 + 10 = 88, and
		// three give 117 with no freight since that reaches 99.
		click(detail, R.id.btn_add);
		until(() -> "¥88.0".equals(text(detail, R.id.total_price)));
		click(detail, R.id.btn_add);
		until(() -> "¥117.0".equals(text(detail, R.id.total_price)));
		assertEquals("3", count.getText().toString());
		click(detail, R.id.btn_sub);
		until(() -> "¥88.0".equals(text(detail, R.id.total_price)));

		// Typing above the stock of 200 snaps back to 200, and the total is 200 × 39 = 7800 with
		// no freight; btn_add then leaves it at 200.
		count.setText("500");
		until(() -> "200".equals(count.getText().toString()) && "¥7800.0".equals(text(detail, R.id.total_price)));
		click(detail, R.id.btn_add);
		assertEquals("200", count.getText().toString());
		// A leading zero such as 05 resets the box to 1, and an empty box gives a total of 0.0.
		count.setText("05");
		until(() -> "1".equals(count.getText().toString()) && "¥49.0".equals(text(detail, R.id.total_price)));
		count.setText("");
		until(() -> "¥0.0".equals(text(detail, R.id.total_price)));
	}

	@Test
	public void commentsComePageByPage() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		XListView list = detail.findViewById(R.id.xlv_productInfoAndComments);
		// The first page holds five comments, counting only rows outside the header and footer
		// views.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("云朵", row(list, 0, R.id.ftv_userName));
		assertEquals("客服很耐心，推荐！", row(list, 0, R.id.ftv_commentsContent));
		assertEquals("2024-06-15 22:10:00", row(list, 0, R.id.ftv_userCommentsTime));
		assertEquals("", row(list, 0, R.id.ftv_replyContent));

		// The footer content acts as the more button, and each tap loads the next page.
		View more = list.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		assertEquals("海边的风", row(list, 6, R.id.ftv_userName));
		assertEquals("商家回复：感谢您的好评，期待再次为您服务！", row(list, 6, R.id.ftv_replyContent));
		// After page two the footer keeps its height, so more can still be loaded.
		assertTrue(more.getLayoutParams().height != 0);
		// the third and last page: the "more" footer folds away
		more.performClick();
		until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11);
		assertEquals("一叶舟", row(list, 10, R.id.ftv_userName));
		// Page three brings one comment, 11 in all as the 评价 count says, and the footer's height
		// drops to 0.
		assertEquals(0, more.getLayoutParams().height);
	}

	@Test
	public void imageTextDetailOpensFromCoverAndRow() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		// The image-text row opens RouteDetailActivity titled with the product name and loading
		// the product's HTML page.
		click(detail, R.id.route_detail_rl);
		RouteDetailActivity page = follow(detail, RouteDetailActivity.class);
		assertEquals("三亚5日4晚自由行（标准套餐）", text(page, R.id.route_details));
		WebView web = page.findViewById(R.id.route_wv);
		assertEquals("http://www.store.example:80/html/commodity/101.html", shadowOf(web).getLastLoadedUrl());

		// The cover picture starts the same page.
		click(detail, R.id.cover_img);
		assertEquals(RouteDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void purchaseNoticeOpens() throws Exception {
		ProductDetailsActivity detail = openDetail("101");
		click(detail, R.id.detail_know_rl);
		BuyInfoActivity notice = follow(detail, BuyInfoActivity.class);
		assertEquals("购买须知", text(notice, R.id.route_details));
	}

	@Test
	public void discountedProductShowsTheActivityPriceAndTotal() throws Exception {
		// 1680 yuan at 0.9, shop 1 ships free; no pictures in pathList: the cover is the only page; no specs
		ProductDetailsActivity detail = openDetail("104");
		assertEquals("会员特价：¥1680.0", text(detail, R.id.tv_unit_price));
		assertEquals("活动价：¥1512.0", text(detail, R.id.tv_market_value));
		assertEquals("¥1512.0", text(detail, R.id.total_price));
		// With no pictures the cover alone is paged, so there is one dot.
		assertEquals(1, ((android.widget.LinearLayout) detail.findViewById(R.id.linerlayout_movie_point)).getChildCount());
		assertEquals(View.GONE, detail.findViewById(R.id.net_content).getVisibility());
		click(detail, R.id.btn_add);
		until(() -> "¥3024.0".equals(text(detail, R.id.total_price)));
		assertFalse(detail.isFinishing());
	}
}
