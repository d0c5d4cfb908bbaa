package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.xr.snatch.stub.Store;

import java.util.Map;

/** Snatch home tab: banner, recent draws, winners notice, goods grid; sort and page; open detail; add to cart. */
public class BrowseHomeTest extends ServerTest {

	private HomeFragmentActivity home;

	/** The view a list or grid shows at position (built by its adapter, as its layout does). */
	static View cell(AdapterView<?> list, int position) {
		return rows(list).getView(position, null, list);
	}

	/** The list's own adapter (a pull-to-refresh list wraps it with its header and footer). */
	static android.widget.Adapter rows(AdapterView<?> list) {
		android.widget.Adapter a = list.getAdapter();
		return a instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AdapterView<?> list) {
		return rows(list) == null ? -1 : rows(list).getCount();
	}

	static String cellText(AdapterView<?> list, int position) {
		return Screens.text(cell(list, position));
	}

	/** Clicks the row as a tap does and names the screen it opens: "Class gid/period". */
	static String open(Activity from, AdapterView<?> list, int position) {
		list.performItemClick(cell(list, position), position, 0);
		return opened(from);
	}

	/** The last request of that method the server got, or null. */
	static Map<String, Object> sent(com.xr.snatch.stub.SnatchServer server, String method) {
		Map<String, Object> last = null;
		for (Map<String, Object> r : server.requests)
			if (method.equals(r.get("JUDGEMETHOD")))
				last = r;
		return last;
	}

	/** The count in user's cart line of that period, 0 without a line. */
	static int inCart(Store store, String user, String gid, String period) {
		for (Map<String, Object> c : store.table("carts"))
			if (user.equals(c.get("m_userid")) && gid.equals(c.get("m_goodsid")) && period.equals(c.get("m_period")))
				return Integer.parseInt((String) c.get("m_num"));
		return 0;
	}

	static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData()
				: next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("GID") + "/" + next.getStringExtra("GPOID");
	}

	private AdapterView<?> openHome() throws Exception {
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		AdapterView<?> goods = home.findViewById(R.id.goodsgrid);
		AdapterView<?> recent = home.findViewById(R.id.publish);
		View notice = home.findViewById(R.id.switcher);
		// the notice takes taps once its reply (HOME-SWITCHER) has reached it
		Screens.waitFor(() -> goods.getAdapter().getCount() == 6 && cellText(recent, 3).length() > 0 && notice.hasOnClickListeners());
		return goods;
	}

	@Test
	public void homeTabShowsBannerRecentDrawsNoticeAndGoods() throws Exception {
		AdapterView<?> goods = openHome();
		// most sold first: iPhone 3713 of 6088 taken
		assertEquals("60%\n【第3期】Apple iPhone 6s 64G 全网通\n", cellText(goods, 0));
		AdapterView<?> recent = home.findViewById(R.id.publish);
		// the draw still to come counts down (its first tick is still queued), the others are drawn
		assertEquals("【第2期】Apple iPhone 6s 64G 全网通\n", cellText(recent, 0));
		assertEquals("【第3期】Kindle Paperwhite 电子书阅读器\n已揭晓\n", cellText(recent, 1));
		ViewPager banner = (ViewPager) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_01)).getChildAt(0)).getChildAt(0);
		assertEquals(3, banner.getAdapter().getCount());
		// banner 0: newbie guide; banner 1: its goods; notice: the newest winner's goods; recent cell; grid cell
		banner.getChildAt(0).performClick();
		assertEquals("NewbieGuidanceActivity null/null", opened(home));
		banner.getChildAt(1).performClick();
		assertEquals("RobDetailActivity 3/1", opened(home));
		// a link banner opens its page in the browser
		((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
		assertEquals("android.intent.action.VIEW http://www.shop.example/week.html", opened(home));
		home.findViewById(R.id.switcher).performClick();
		assertEquals("RobDetailActivity 5/3", opened(home));
		recent.performItemClick(cell(recent, 1), 1, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("5/3/1", detail.getStringExtra("GID") + "/" + detail.getStringExtra("GPOID") + "/" + detail.getIntExtra("int", 0));
		assertEquals("RobDetailActivity 1/3", open(home, goods, 0));
		// shortcuts
		home.findViewById(R.id.fenlei).performClick();
		assertEquals("ClassifyActivity null/null", opened(home));
		home.findViewById(R.id.search).performClick();
		assertEquals("SearchActivity null/null", opened(home));
		home.findViewById(R.id.share).performClick();
		assertEquals("ShareOrderActivity null/null", opened(home));
		// pulling down asks for the goods, the draws and the notice once each
		int before = server.requests.size();
		((com.handmark.pulltorefresh.library.PullToRefreshScrollView) home.findViewById(R.id.homescrollview)).pullDown();
		java.util.function.Function<String, Long> asked = m -> server.requests.stream().skip(before).filter(r -> m.equals(r.get("JUDGEMETHOD"))).count();
		Screens.waitFor(() -> asked.apply("FIRSTPAGE-ALLLIST") == 1 && asked.apply("FIRSTPAGE-RECENTRUNLOTTRY") == 1
				&& asked.apply("HOME-SWITCHER") >= 1);
		Screens.idleFor(300);
		assertEquals(1L, (long) asked.apply("HOME-SWITCHER"));
	}

	@Test
	public void sortTabsAndMoreLoadPagesOfGoods() throws Exception {
		server.store.pageSize = 4;
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		AdapterView<?> goods = home.findViewById(R.id.goodsgrid);
		Screens.waitFor(() -> goods.getAdapter().getCount() == 4);
		// "最新" sends sort 3: the newest period first
		((ViewGroup) home.findViewById(R.id.orderRadio)).getChildAt(1).performClick();
		Screens.waitFor(() -> cellText(goods, 0).contains("【第21期】100元话费充值卡"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btimage2).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.btimage1).getVisibility());
		// "剩余人次" sends sort 2: the fewest left first (小米手环2, 37 left)
		((ViewGroup) home.findViewById(R.id.orderRadio1)).getChildAt(2).performClick();
		Screens.waitFor(() -> cellText(goods, 0).contains("【第9期】小米手环2"));
		home.findViewById(R.id.moredetail).performClick();
		assertEquals("正在为您加载...", Screens.text(home.findViewById(R.id.moredetail)).trim());
		Screens.waitFor(() -> goods.getAdapter().getCount() == 6);
		assertTrue(cellText(goods, 5).contains("【第1期】佳能 EOS 700D 单反相机"));
		assertEquals("加载更多...", Screens.text(home.findViewById(R.id.moredetail)).trim());
		Map<String, Object> last = sent(server, "FIRSTPAGE-ALLLIST");
		assertEquals("2/2", last.get("m_page") + "/" + last.get("m_sign"));
	}

	@Test
	public void gridPlusAddsToTheCartOfTheLoggedInUser() throws Exception {
		int lines = server.store.table("carts").size();
		AdapterView<?> goods = openHome();
		logIn("10001"); // after the home is up, as a login from its user tab is
		View plus = cell(goods, 0).findViewById(R.id.rtg_tocart);
		plus.performClick();
		Screens.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, inCart(server.store, "10001", "1", "3"));
		plus.performClick();
		Screens.waitFor(() -> inCart(server.store, "10001", "1", "3") == 2);
		assertEquals(lines + 1, server.store.table("carts").size());
	}

	@Test
	public void newestTabListsDrawsPagedAndOpensTheirDetail() throws Exception {
		server.store.pageSize = 3;
		home = Robolectric.buildActivity(HomeFragmentActivity.class, new Intent().putExtra("INDEX", 1)).setup().get();
		View tab = null;
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof com.xr.snatch.mainfragment.NewestPublishFragment)
				tab = f.getView();
		PullToRefreshListView pull = tab.findViewById(R.id.listview);
		AdapterView<?> draws = pull.getRefreshableView();
		Screens.waitFor(() -> count(draws) == 3);
		// the draw still to come shows its countdown block, a drawn one its winner
		assertEquals(View.VISIBLE, cell(draws, 0).findViewById(R.id.np_showlinear).getVisibility());
		View drawn = cell(draws, 1);
		assertEquals(View.GONE, drawn.findViewById(R.id.np_showlinear).getVisibility());
		assertTrue(Screens.text(drawn), Screens.text(drawn).contains("【第3期】Kindle Paperwhite 电子书阅读器\n"));
		assertTrue(Screens.text(drawn).contains("小白兔\n10000777\n100\n"));
		pull.pullUp();
		Screens.waitFor(() -> count(draws) == 6);
		assertEquals("RobDetailActivity 4/20", open(home, draws, 4));
	}
}
