/*
 * Covers the classify tab of the mall home, opened on a chosen page through openTab, which the
 * other mall tests reuse. A radio group switches category pages whose subcategory grids load from
 * the server; visibleGrid polls for the grid that is on screen and has cells, and subclassify
 * filters server.requests for subcategory calls made after a given index. Search sends a keyword
 * to normal results, to tour results, or to a toast when nothing matches.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.goodsclassify.ClassifyDetailActivity;
import com.xr.snatch.normalmall.goodsclassify.TourismClassifyDetailActivity;
import com.xr.snatch.normalmall.goodsclassify.search.SearchNMGoodsActivity;
import com.xr.snatch.normalmall.goodsclassify.search.SearchTourGoodslActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Classify tab: categories, subcategory grid, global search. */
public class MallClassifyTest extends ServerTest {

	/**
	 * setClassName names the activity outright; INDEX picks the starting pager page, 1 for
	 * classify and 2 for cart in these tests.
	 */
	static NormalMallHomeFragmentActivity openTab(int index) {
		return Robolectric.buildActivity(NormalMallHomeFragmentActivity.class, new Intent().setClassName("com.xr.snatch",
				NormalMallHomeFragmentActivity.class.getName()).putExtra("INDEX", index)).setup().get();
	}

	@Test
	public void categoriesShowSubcategoriesThatOpenTheirGoods() throws Exception {
		NormalMallHomeFragmentActivity a = openTab(1);
		// A subcategory name on screen means the first category's grid has loaded.
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("耳机音箱"));
		assertTrue(MallGoodsTest.screen(a).contains("旅游出行"));
		GridView grid = visibleGrid(a);
		// Child 0 is passed with position and id 0 so the click acts on the first cell.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassifyDetailActivity.class.getName(), goods.getComponent().getClassName());
		// A normal subcategory opens its goods list with its id and FLAG 1.
		assertEquals("11 1", goods.getStringExtra("ID") + " " + goods.getStringExtra("FLAG"));

		((ViewGroup) a.findViewById(R.id.radiogroup)).getChildAt(2).performClick();
		// The third category is travel, whose subcategories open the tour list instead.
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("国内游"));
		grid = visibleGrid(a);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent tour = shadowOf(a).getNextStartedActivity();
		assertEquals(TourismClassifyDetailActivity.class.getName(), tour.getComponent().getClassName());
		// The tour list receives the subcategory's id, its title and its header picture address.
		assertEquals("31 国内游 http://img.shop.example/class/31-head.jpg",
				tour.getStringExtra("ID") + " " + tour.getStringExtra("TITLE") + " " + tour.getStringExtra("PIC"));
	}

	@Test
	public void aRecreatedTabAsksForItsOwnCategory() throws Exception {
		ActivityController<NormalMallHomeFragmentActivity> c = Robolectric.buildActivity(NormalMallHomeFragmentActivity.class,
				new Intent().setClassName("com.xr.snatch", NormalMallHomeFragmentActivity.class.getName()).putExtra("INDEX", 1)).setup();
		Screens.waitFor(() -> MallGoodsTest.screen(c.get()).contains("耳机音箱"));
		// Requests are counted before the rebuild so only later ones are examined.
		int before = server.requests.size();
		// a page for each category tab, four at most
		int tabs = Math.min(4, ((ViewGroup) c.get().findViewById(R.id.radiogroup)).getChildCount());
		// recreate destroys and rebuilds the activity, restoring its fragments from saved state.
		c.recreate();
		// the restored pages and as many new ones
		Screens.waitFor(() -> subclassify(before).size() == 2 * tabs);
		// Every one of those requests must name its main category, so no restored page asks
		// without one.
		for (Map<String, Object> r : subclassify(before))
			assertNotNull(r.get("m_mainclassifyid"));
	}

	/**
	 * Returns, in send order, the subcategory requests from index from onward; from must not
	 * exceed the list size.
	 */
	private List<Map<String, Object>> subclassify(int from) {
		List<Map<String, Object>> sent = new ArrayList<>();
		for (Map<String, Object> r : server.requests.subList(from, server.requests.size()))
			if ("MALL-SUBCLASSIFY".equals(r.get("JUDGEMETHOD")))
				sent.add(r);
		return sent;
	}

	/**
	 * There is one grid per category page; only the one on screen with cells belongs to the
	 * current page.
	 */
	static GridView visibleGrid(Activity a) throws Exception {
		GridView[] found = new GridView[1];
		Screens.waitFor(() -> {
			// getFocusables collects focusable descendants, which reaches the grid on every page.
			for (View v : a.findViewById(R.id.goods_detail).getFocusables(View.FOCUS_FORWARD))
				if (v instanceof GridView && v.isShown() && ((GridView) v).getChildCount() > 0)
					found[0] = (GridView) v;
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void searchOpensNormalOrTourResultsOrSaysNothingFound() throws Exception {
		NormalMallHomeFragmentActivity a = openTab(1);
		EditText edit = (EditText) a.findViewById(R.id.search_eidt);
		a.findViewById(R.id.icon_search).performClick();
		// An empty keyword is refused by a toast.
		assertEquals("请输入搜索内容~", ShadowToast.getTextOfLatestToast());
		edit.setText("耳机");
		a.findViewById(R.id.icon_search).performClick();
		Intent[] next = new Intent[1];
		// The results screen opens only after a server reply, hence the polling into the
		// one-element array.
		Screens.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(SearchNMGoodsActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("耳机", next[0].getStringExtra("WHAT"));
		edit.setText("三亚");
		a.findViewById(R.id.icon_search).performClick();
		Screens.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		// A keyword that only tour goods match opens the tour results.
		assertEquals(SearchTourGoodslActivity.class.getName(), next[0].getComponent().getClassName());
		edit.setText("冰箱");
		a.findViewById(R.id.icon_search).performClick();
		// A keyword nothing matches keeps the page and shows a toast.
		Screens.waitFor(() -> "没有找到相关商品".equals(ShadowToast.getTextOfLatestToast()));
	}
}
