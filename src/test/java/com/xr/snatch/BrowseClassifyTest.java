/*
 * Drives the category screen, a category's goods list and the search screens against the stub
 * server, using BrowseHomeTest's cell helpers to read and click rows. Each test builds a screen
 * with start and waits for the server's reply to fill its list. It then replays the intent that
 * screen fired into the next screen, so a flow is checked one activity at a time. Cart checks
 * compare the store's cart table before and after a click, and paging is forced by shrinking the
 * store's pageSize.
 */
package com.xr.snatch;

import static com.xr.snatch.BrowseHomeTest.cell;
import static com.xr.snatch.BrowseHomeTest.cellText;
import static com.xr.snatch.BrowseHomeTest.count;
import static com.xr.snatch.BrowseHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.home.ClassifyActivity;
import com.xr.snatch.home.ClassifyDetailActivity;
import com.xr.snatch.home.ClassifyDetailActivity2;
import com.xr.snatch.home.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Categories → a category's goods (paging, cart badge); search: hot words, typed text, results. */
public class BrowseClassifyTest extends ServerTest {

	/**
	 * Sets the intent's component to the given class before building, so a bare intent and one
	 * captured from another screen can both be replayed. setup runs the lifecycle until the screen
	 * is shown, so its views and its first requests exist when this returns.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * Both goods screens use the same pull-to-refresh id; the inner list is returned because the
	 * adapter and item clicks live on it, not on the wrapper.
	 */
	static AdapterView<?> list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.cd_pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void categoryOpensItsGoodsPagedWithCartBadge() throws Exception {
		logIn("10001");
		// With pages of 3, the first load shows 3 goods and one pull-up brings the 4th; the waits
		// for counts 3 and then 4 depend on this.
		server.store.pageSize = 3;
		ClassifyActivity classify = start(ClassifyActivity.class, new Intent());
		AdapterView<?> grid = classify.findViewById(R.id.classifyi);
		// The grid fills asynchronously, and the test expects four categories.
		Screens.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertTrue(cellText(grid, 0).contains("手机数码\n"));
		cell(grid, 0).findViewById(R.id.vrl_item1).performClick();
		// The click only records the next intent; category id and name travel as string extras and
		// are checked together as "CID TNAME".
		Intent next = shadowOf(classify).getNextStartedActivity();
		assertEquals("1 手机数码", next.getStringExtra("CID") + " " + next.getStringExtra("TNAME"));

		ClassifyDetailActivity goods = start(ClassifyDetailActivity.class, next);
		AdapterView<?> rows = list(goods);
		Screens.waitFor(() -> count(rows) == 3);
		assertEquals("手机数码", ((TextView) goods.findViewById(R.id.cd_title)).getText().toString());
		// Row text is the row's texts joined by newlines: name, total, bought, left, where 6088 −
		// 3713 = 2375.
		assertEquals("Apple iPhone 6s 64G 全网通\n总需：6088次\n已购：3713次\n剩余：2375次\n", cellText(rows, 0));
		((PullToRefreshListView) goods.findViewById(R.id.cd_pull_refresh_list)).pullUp();
		Screens.waitFor(() -> count(rows) == 4);
		// The fourth row, present only after the pull-up, opens goods 5, period 4.
		assertEquals("RobDetailActivity 5/4", open(goods, rows, 3));
		// Read before the click, so the check holds whatever line the store already had for goods
		// 2, period 9, the goods of the second row.
		int had = BrowseHomeTest.inCart(server.store, "10001", "2", "9");
		cell(rows, 1).findViewById(R.id.cda_tocart).performClick();
		TextView badge = goods.findViewById(R.id.cd_tocartnum);
		// The badge is hidden until the add reply arrives, so it is waited for rather than read at
		// once.
		Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals(had + 1, BrowseHomeTest.inCart(server.store, "10001", "2", "9"));
	}

	@Test
	public void searchByHotWordOrTypedTextListsMatchingGoods() throws Exception {
		// No login here: searching needs none, and only the cart step below asks for one.
		SearchActivity search = start(SearchActivity.class, new Intent());
		AdapterView<?> words = search.findViewById(R.id.gridview);
		// The hot-word grid has no adapter until its reply comes, hence the null check before
		// counting.
		Screens.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 4);
		// A hot word opens the results screen; open reports GID/GPOID, which a search intent
		// lacks, hence null/null.
		assertEquals("ClassifyDetailActivity2 null/null", open(search, words, 1));
		// With an empty box the click only shows a toast, and the null next-started intent proves
		// that no screen was started.
		search.findViewById(R.id.search_searchBtn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		((EditText) search.findViewById(R.id.search_edt)).setText("iphone");
		search.findViewById(R.id.search_searchBtn).performClick();
		Intent typed = shadowOf(search).getNextStartedActivity();
		assertEquals("iphone", typed.getStringExtra("content"));

		// Replays the typed search intent, so the results screen reads the same content extra.
		ClassifyDetailActivity2 results = start(ClassifyDetailActivity2.class, typed);
		AdapterView<?> rows = list(results);
		Screens.waitFor(() -> count(rows) == 1);
		assertTrue(cellText(rows, 0).startsWith("Apple iPhone 6s 64G 全网通\n"));
		assertEquals("RobDetailActivity 1/3", open(results, rows, 0));
		// adding to the cart from the results needs a login
		int lines = server.store.table("carts").size();
		cell(rows, 0).findViewById(R.id.cda_tocart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Gives any request the click might have sent time to reach the store before the cart
		// table is counted.
		Screens.idleFor(200);
		assertEquals(lines, server.store.table("carts").size());
	}

	@Test
	public void searchResultsAddToTheCartWhenLoggedIn() throws Exception {
		logIn("10001");
		// Opened directly with a content extra, skipping the search screen.
		ClassifyDetailActivity2 results = start(ClassifyDetailActivity2.class, new Intent().putExtra("content", "手环"));
		AdapterView<?> rows = list(results);
		Screens.waitFor(() -> count(rows) == 1);
		// The single match is goods 2, period 9, the same cart line the category test uses.
		int had = BrowseHomeTest.inCart(server.store, "10001", "2", "9");
		cell(rows, 0).findViewById(R.id.cda_tocart).performClick();
		TextView badge = results.findViewById(R.id.cd_tocartnum);
		Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals(had + 1, BrowseHomeTest.inCart(server.store, "10001", "2", "9"));
	}

	@Test
	public void withoutALoginTheServerRefusesTheCartLine() throws Exception {
		// Counted before any screen runs, so lines already in the table do not matter.
		int lines = server.store.table("carts").size();
		// Category 3 and its name, passed as the category grid would pass them; with no login the
		// add is refused.
		ClassifyDetailActivity goods = start(ClassifyDetailActivity.class, new Intent().putExtra("CID", "3").putExtra("TNAME", "家居日用"));
		AdapterView<?> rows = list(goods);
		Screens.waitFor(() -> count(rows) == 1);
		cell(rows, 0).findViewById(R.id.cda_tocart).performClick();
		// The refusal toast is waited for, not asserted at once, because it may arrive
		// asynchronously.
		Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, goods.findViewById(R.id.cd_tocartnum).getVisibility());
		assertEquals(lines, server.store.table("carts").size());
	}

	@Test
	public void anUnmatchedSearchListsNothing() throws Exception {
		// With no match the list must reach a real empty adapter: count returns -1 while there is
		// none, so 0 means the reply arrived. The title then shows the search text.
		ClassifyDetailActivity2 none = start(ClassifyDetailActivity2.class, new Intent().putExtra("content", "冰箱"));
		Screens.waitFor(() -> count(list(none)) == 0);
		assertEquals("冰箱", ((TextView) none.findViewById(R.id.cd_title)).getText().toString());
	}
}
