/*
 * Drives the mall home screen and a promotion screen under Robolectric against the stub server,
 * checking what appears on screen and which screen each tap starts. With the store's page size set
 * to 2, the home screen first shows only the first page of recommended goods. A pull-up appends
 * the next page and a pull-down reloads back to the first. Taps are checked through the started
 * intent's target class and extras, and the carousel and zone views are reached by content
 * description through find.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.banner.BannerDetailActivity;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Mall home tab and the promotion list. */
public class MallHomeTest extends ServerTest {

	/**
	 * Depth-first search of the view tree for the first view whose content description equals
	 * description; the root is checked before its children, and null is returned when nothing
	 * matches.
	 */
	static View find(View v, String description) {
		if (description.equals(v.getContentDescription()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), description);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void homeShowsRecommendedPagesCarouselAndZones() throws Exception {
		// Two goods per page, so the first reply leaves out the later recommended goods and the
		// pull-up can be seen adding them.
		server.store.pageSize = 2;
		NormalMallHomeFragmentActivity a = Robolectric.buildActivity(NormalMallHomeFragmentActivity.class).setup().get();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("小米活塞耳机"));
		assertFalse(MallGoodsTest.screen(a).contains("春秋款长袖连衣裙"));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.nm_ptrscrollview);
		scroll.pullUp();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("桂林山水三日游"));
		assertTrue(MallGoodsTest.screen(a).contains("荣耀8 4GB+64GB"));
		scroll.pullDown();
		// A pull-down reloads from the first page, so the goods added by the pull-up disappear
		// again.
		Screens.waitFor(() -> !MallGoodsTest.screen(a).contains("桂林山水三日游"));

		ViewGroup grid = (ViewGroup) a.findViewById(R.id.nm_nsgridview);
		((android.widget.GridView) grid).performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailGoodsActivity.class.getName(), detail.getComponent().getClassName());
		// The three extras are joined with spaces so one assertion checks id, SF and GT together.
		assertEquals("102 AA 1", detail.getStringExtra("ID") + " " + detail.getStringExtra("SF") + " " + detail.getStringExtra("GT"));

		// The zone views are built from a reply, so the test waits until one with description 2
		// exists before clicking it.
		Screens.waitFor(() -> find(a.findViewById(R.id.layout_nm), "2") != null);
		find(a.findViewById(R.id.layout_nm), "2").performClick();
		Intent promo = shadowOf(a).getNextStartedActivity();
		assertEquals(BannerDetailActivity.class.getName(), promo.getComponent().getClassName());
		assertEquals("2", promo.getStringExtra("PID"));
		find(a.findViewById(R.id.layout_nm), "1").performClick();
		// A zone carrying a link instead of a promotion id starts an intent whose data is that
		// link.
		assertEquals("http://www.shop.example/sale.html", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void promotionListsItsGoodsPagedAndOpensThem() throws Exception {
		// Two per page: the promotion's first page holds only the speaker, and the earphones
		// arrive after the pull-up.
		server.store.pageSize = 2;
		BannerDetailActivity a = Robolectric.buildActivity(BannerDetailActivity.class, new Intent()
				.putExtra("PID", "2").putExtra("TITLE", "首页活动详情")).setup().get();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("便携蓝牙音箱"));
		assertTrue(MallGoodsTest.screen(a).contains("首页活动详情"));
		assertFalse(MallGoodsTest.screen(a).contains("小米活塞耳机"));
		((PullToRefreshScrollView) a.findViewById(R.id.nm_picked_pull_refresh_scrollview)).pullUp();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("小米活塞耳机"));
		android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.special_gridView);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("102 DD 1", detail.getStringExtra("ID") + " " + detail.getStringExtra("SF") + " " + detail.getStringExtra("GT"));
	}
}
