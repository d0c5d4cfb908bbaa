/*
 * Exercises the category goods grid, the tour category list and both search result screens,
 * comparing the order of the mall's goods after each sort, search or page load. names reads each
 * laid-out row's name field and keeps only names in MALL_GOODS, so goods that other areas seed
 * into the same table do not disturb the comparison; waitNames waits until that string matches.
 * tapAndWait watches the activity's private goodsList field by reflection, so that a second tap on
 * the same sort control is made only after the first tap's reply has replaced the list.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xr.snatch.normalmall.goodsclassify.ClassifyDetailActivity;
import com.xr.snatch.normalmall.goodsclassify.TourismClassifyDetailActivity;
import com.xr.snatch.normalmall.goodsclassify.search.SearchNMGoodsActivity;
import com.xr.snatch.normalmall.goodsclassify.search.SearchTourGoodslActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Category goods with sort and search, tour category, search results. */
public class MallListTest extends ServerTest {

	/** The mall's goods (seed.json, seed-mall.json); goods other areas seed into the same table are left out of the lists compared. */
	static final List<String> MALL_GOODS = List.of("荣耀8 4GB+64GB", "小米活塞耳机", "春秋款长袖连衣裙", "便携蓝牙音箱", "桂林山水三日游", "三亚海边五日游");

	/** The names of the mall's goods in the list or grid, in order. */
	static String names(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows currently laid out are children of the AdapterView, so only those are
			// read; each kept name is followed by ';', e.g. two goods give "A;B;".
			String name = Screens.text(list.getChildAt(i).findViewById(R.id.name)).trim();
			if (MALL_GOODS.contains(name))
				sb.append(name).append(';');
		}
		return sb.toString();
	}

	static void waitNames(AdapterView<?> list, String expected) throws Exception {
		Screens.waitFor(() -> expected.equals(names(list)));
	}

	/** A tap whose reply has replaced the screen's goods list before the next tap, as a user would wait for the list. */
	static void tapAndWait(Activity a, int id) throws Exception {
		// The field is looked up on the activity's own class, so the activity passed must declare
		// goodsList itself; getDeclaredField throws NoSuchFieldException otherwise.
		java.lang.reflect.Field goods = a.getClass().getDeclaredField("goodsList");
		goods.setAccessible(true);
		Object before = goods.get(a);
		a.findViewById(id).performClick();
		// A reference comparison: the wait ends when a new list object is assigned, even if its
		// contents equal the old list's.
		Screens.waitFor(() -> goods.get(a) != before);
	}

	static Intent clickFirst(Activity a, AdapterView<?> list) {
		// The first child is clicked at position 0 with id 0; the started intent is then taken
		// from the activity's shadow, which removes it, so each call reads only the intent its own
		// click started.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void categoryGoodsSortAndSearchWithin() throws Exception {
		ClassifyDetailActivity a = Robolectric.buildActivity(ClassifyDetailActivity.class, new Intent()
				.putExtra("ID", "12").putExtra("FLAG", "1")).setup().get();
		AdapterView<?> grid = ((PullToRefreshGridView) a.findViewById(R.id.cd_ptrgridview)).getRefreshableView();
		waitNames(grid, "小米活塞耳机;便携蓝牙音箱;");
		tapAndWait(a, R.id.price); // price, ascending
		// The second tap on price reverses the order, so the speaker, the pricier of the two here,
		// now comes first.
		a.findViewById(R.id.price).performClick(); // price, descending
		waitNames(grid, "便携蓝牙音箱;小米活塞耳机;");
		// The sales tap is also waited on, so the following second tap flips the sales order
		// rather than racing the first reply.
		tapAndWait(a, R.id.sellcount); // sales, ascending
		waitNames(grid, "便携蓝牙音箱;小米活塞耳机;");
		a.findViewById(R.id.sellcount).performClick(); // sales, descending
		waitNames(grid, "小米活塞耳机;便携蓝牙音箱;");
		Intent detail = clickFirst(a, grid);
		assertEquals("102 BB 1", detail.getStringExtra("ID") + " " + detail.getStringExtra("SF") + " " + detail.getStringExtra("GT"));

		a.findViewById(R.id.search).performClick();
		// Searching with the box empty is refused with a toast, read right after the click without
		// waiting.
		assertEquals("请输入搜索内容~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.search_eidt)).setText("音箱");
		a.findViewById(R.id.search).performClick();
		waitNames(grid, "便携蓝牙音箱;");
		// After a search the search button shows the cancel label, and the next click clears the
		// search and reloads the whole category.
		assertEquals("取消", Screens.text(a.findViewById(R.id.search)).trim());
		a.findViewById(R.id.search).performClick();
		waitNames(grid, "小米活塞耳机;便携蓝牙音箱;");
		((EditText) a.findViewById(R.id.search_eidt)).setText("荣耀"); // not in this category
		a.findViewById(R.id.search).performClick();
		// An empty result is reported only by toast, so the test waits on the toast text.
		Screens.waitFor(() -> "没有找到相关商品".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tourCategoryListsPagedAndOpensTourDetail() throws Exception {
		// One item per page, so the second tour appears only after the pull-up.
		server.store.pageSize = 1;
		TourismClassifyDetailActivity a = Robolectric.buildActivity(TourismClassifyDetailActivity.class, new Intent()
				.putExtra("ID", "31").putExtra("TITLE", "国内游").putExtra("PIC", "http://img.shop.example/class/31-head.jpg")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.tour_list);
		waitNames(list, "桂林山水三日游;");
		assertTrue(MallGoodsTest.screen(a).contains("国内游"));
		((PullToRefreshScrollView) a.findViewById(R.id.tour_ptrscrollview)).pullUp();
		waitNames(list, "桂林山水三日游;三亚海边五日游;");
		Intent detail = clickFirst(a, list);
		// Tour goods open their detail with SF CC and GT 2, unlike the normal goods' GT 1.
		assertEquals("105 CC 2", detail.getStringExtra("ID") + " " + detail.getStringExtra("SF") + " " + detail.getStringExtra("GT"));
	}

	@Test
	public void searchResultsNormalSortedAndTour() throws Exception {
		SearchNMGoodsActivity a = Robolectric.buildActivity(SearchNMGoodsActivity.class, new Intent().putExtra("WHAT", "小米")).setup().get();
		AdapterView<?> grid = ((PullToRefreshGridView) a.findViewById(R.id.cd_ptrgridview)).getRefreshableView();
		waitNames(grid, "小米活塞耳机;");
		assertTrue(MallGoodsTest.screen(a).contains("小米"));
		Intent detail0 = clickFirst(a, grid);
		assertEquals("102 BB 1", detail0.getStringExtra("ID") + " " + detail0.getStringExtra("SF") + " " + detail0.getStringExtra("GT"));

		SearchNMGoodsActivity b = Robolectric.buildActivity(SearchNMGoodsActivity.class, new Intent().putExtra("WHAT", "游")).setup().get();
		AdapterView<?> grid2 = ((PullToRefreshGridView) b.findViewById(R.id.cd_ptrgridview)).getRefreshableView();
		// The term matches both tours; the price sort's second tap below gives the reverse order.
		waitNames(grid2, "桂林山水三日游;三亚海边五日游;");
		tapAndWait(b, R.id.price_layout);
		b.findViewById(R.id.price_layout).performClick();
		waitNames(grid2, "三亚海边五日游;桂林山水三日游;");

		SearchTourGoodslActivity c = Robolectric.buildActivity(SearchTourGoodslActivity.class, new Intent().putExtra("WHAT", "三亚")).setup().get();
		AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.tour_list);
		waitNames(list, "三亚海边五日游;");
		// The tour search screen shows the label 搜索商品 while listing the results.
		assertTrue(MallGoodsTest.screen(c).contains("搜索商品"));
		Intent detail = clickFirst(c, list);
		assertEquals("106 CC 2", detail.getStringExtra("ID") + " " + detail.getStringExtra("SF") + " " + detail.getStringExtra("GT"));
	}
}
