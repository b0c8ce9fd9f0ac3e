/*
 * Opens the search screen by clicking the home tab's search field. It then checks keyword results,
 * paging through the list footer, opening a result, and the empty-keyword, no-match and clear
 * paths. openSearch fills the shared fields search, box, list and rows, so each test calls it
 * first.
 */
package com.velneria.juxiyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.velneria.juxiyou.AppTest;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.TravelAdapter;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.weight.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The search screen, opened from the home tab's search box. */
public class HomeSearchTest extends AppTest {

	private SearchActivity search;
	private EditText box;
	private XListView list;
	private TravelAdapter rows;

	private void openSearch() {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		click(tabs, R.id.first_text);
		search = follow(tabs, SearchActivity.class);
		box = search.findViewById(R.id.first_text);
		list = search.findViewById(R.id.xListView);
		// The list wraps its adapter in a HeaderViewListAdapter for its header and footer, so rows
		// is the TravelAdapter inside that wrapper.
		rows = (TravelAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void keywordListsMatchesPageByPageAndOpensOne() throws Exception {
		openSearch();
		box.setText("游");
		click(search, R.id.tv_search);
		// Child 0 of the list is its header view, so the first result is child 1. Waiting for more
		// than one child ensures that row is laid out.
		until(() -> rows.getCount() == 10 && list.getChildCount() > 1);
		View first = list.getChildAt(1);
		assertEquals("云南昆明大理丽江6日跟团游", ((TextView) first.findViewById(R.id.item_travel_title)).getText().toString());
		assertEquals("¥ 3280.0", ((TextView) first.findViewById(R.id.item_travel_surplusPersonNum)).getText().toString());

		View more = list.findViewById(R.id.xlistview_footer_content);
		// The footer click loads the next page, which takes the rows from 10 to 12. Once that
		// short page arrives, the footer's height drops to 0.
		more.performClick();
		until(() -> rows.getCount() == 12);
		assertEquals("泰国普吉岛6日游", rows.getItem(11).getTitle());
		assertEquals(0, more.getLayoutParams().height);

		// Position 2 counts the header row, so this opens the second result, whose id is 104.
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", ((HomeNewList) next.getSerializableExtra("INTNET_NEWS_OBJ")).getId());
	}

	@Test
	public void emptyKeywordNoMatchAndClear() throws Exception {
		openSearch();
		click(search, R.id.tv_search);
		// With nothing typed, searching only shows a toast asking for a keyword.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		assertEquals(EditorInfo.IME_ACTION_SEARCH, box.getImeOptions());
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box); // Robolectric's getCurrentFocus() reports only what is set here
		box.setText("潜水艇");
		assertTrue(search.findViewById(R.id.clear).isShown());
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		untilToast("无相关信息!");
		assertEquals(0, rows.getCount());

		click(search, R.id.clear);
		assertEquals("", box.getText().toString());
		assertTrue(search.findViewById(R.id.clear).getVisibility() != View.VISIBLE);
	}
}
