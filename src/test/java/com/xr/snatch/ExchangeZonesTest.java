/*
 * Drives the exchange-zone screens against the test server and checks what each one lists, what it
 * sends and what a tap on a row opens. The helper zone builds a screen through its full lifecycle,
 * then polls until a known goods title appears in the window text, so later assertions see loaded
 * data. The helper tap clicks one row of an AdapterView and reads back the Intent the screen
 * started. Tests seed or trim server.store before building a screen, then inspect the rendered
 * text, server.requests and the started Intents.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;
import com.xr.snatch.normalmall.specialgoods.HomeErShouActivity;
import com.xr.snatch.normalmall.specialgoods.HomeTourActivity;
import com.xr.snatch.normalmall.specialgoods.NewGoodsActivity;
import com.xr.snatch.normalmall.specialgoods.PickedGoodsActivity;
import com.xr.snatch.normalmall.specialgoods.SpecialSellActivity;
import com.xr.snatch.server.AccessTokenKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The zone lists: each zone code selects its own goods, paging, the header picture, the tap to the detail. */
public class ExchangeZonesTest extends ServerTest {

	/** Opens the screen, waits until it shows the goods title, and returns it. */
	static <T extends Activity> T zone(Class<T> screen, Intent intent, String title) throws Exception {
		// setup() runs create, start and resume, so the screen sends its first load here; the
		// reply arrives later, which the wait on the next line covers.
		final T a = Robolectric.buildActivity(screen, intent).setup().get();
		// Waiting for a title instead of a fixed delay keeps the test independent of how long the
		// load takes.
		Screens.waitFor(() -> Screens.text(a.getWindow().getDecorView()).contains(title));
		return a;
	}

	/** Taps row `position` of the zone's grid or list and returns the screen it opens. */
	static Intent tap(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The row view comes straight from the adapter rather than from laid-out children, so this
		// works even if the grid was never measured; position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void mallHomeZoneButtonOpensItsGoods() throws Exception {
		// The mall home reads the app settings when it starts, so the store's settings must be
		// written before it is built.
		AccessTokenKeeper.writeAppSetting(RuntimeEnvironment.getApplication(), server.store.settings);
		Activity home = Robolectric.buildActivity(NormalMallHomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.singlemall_promotionzone).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(SpecialSellActivity.class.getName(), opened.getComponent().getClassName());

		SpecialSellActivity sell = zone(SpecialSellActivity.class, opened, "便携蓝牙音箱");
		String shown = Screens.text(sell.getWindow().getDecorView());
		assertTrue(shown.contains("特卖专区") && shown.contains("保温杯 500ml") && shown.contains("259.00"));
		// A title from another zone must be absent, which shows the list is filtered by this
		// zone's code.
		assertFalse(shown.contains("荣耀8"));
		// The zone's list request must carry the sign C, tying the promotion zone to that code.
		assertTrue(server.requests.stream().anyMatch(r -> "FIRSTPAGE-GOODSLISTPIC".equals(r.get("JUDGEMETHOD")) && "C".equals(r.get("m_sign"))));
		Intent detail = tap(sell, R.id.special_gridView, 0);
		assertEquals(DetailGoodsActivity.class.getName(), detail.getComponent().getClassName());
		// The first row's goods id and goods type travel to the detail screen as the extras ID and
		// GT.
		assertEquals("104", detail.getStringExtra("ID"));
		assertEquals("1", detail.getStringExtra("GT"));
	}

	@Test
	public void newPickedSecondHandAndTourShowTheirOwnGoods() throws Exception {
		// An empty Intent suffices: each of these screens picks its own zone without any extras.
		Intent none = new Intent();
		String newGoods = Screens.text(zone(NewGoodsActivity.class, none, "荣耀8 4GB+64GB").getWindow().getDecorView());
		assertFalse(newGoods.contains("春秋款长袖连衣裙"));
		String picked = Screens.text(zone(PickedGoodsActivity.class, none, "春秋款长袖连衣裙").getWindow().getDecorView());
		assertFalse(picked.contains("荣耀8"));
		HomeErShouActivity used = zone(HomeErShouActivity.class, none, "九成新单反相机");
		assertTrue(Screens.text(used.getWindow().getDecorView()).contains("二手商品"));
		// The second-hand zone marks its detail launch with SF "EE".
		assertEquals("EE", tap(used, R.id.special_gridView, 0).getStringExtra("SF"));
		HomeTourActivity tour = zone(HomeTourActivity.class, none, "三亚五日游");
		assertTrue(Screens.text(tour.getWindow().getDecorView()).contains("亿人旅游"));
		Intent detail = tap(tour, R.id.special_gridView, 0);
		assertEquals("204", detail.getStringExtra("ID"));
		// Tour goods open the detail with goods type 2 instead of 1.
		assertEquals("2", detail.getStringExtra("GT"));
	}

	@Test
	public void pullUpAppendsNextPagePullDownStartsAgainUnknownZoneToasts() throws Exception {
		// With one goods per page, the first load shows one item and each pull-up asks for exactly
		// one more.
		server.store.pageSize = 1;
		final PickedGoodsActivity picked = zone(PickedGoodsActivity.class, new Intent(), "春秋款长袖连衣裙");
		PullToRefreshScrollView scroll = picked.findViewById(R.id.nm_picked_pull_refresh_scrollview);
		scroll.pullUp();
		Screens.waitFor(() -> Screens.text(picked.getWindow().getDecorView()).contains("保温杯 500ml"));
		assertTrue(Screens.text(picked.getWindow().getDecorView()).contains("春秋款长袖连衣裙"));
		// a page past the end keeps what is shown
		scroll.pullUp();
		// The wait is on the refresh state, not on text, because an empty page changes nothing on
		// screen.
		Screens.waitFor(() -> !scroll.isRefreshing());
		assertTrue(Screens.text(picked.getWindow().getDecorView()).contains("保温杯 500ml"));
		scroll.pullDown();
		// Pull-down reloads from the first page, so the item from page two disappears.
		Screens.waitFor(() -> !Screens.text(picked.getWindow().getDecorView()).contains("保温杯 500ml"));

		// With the zone row of sign E gone, the second-hand zone finds no zone and says so in a
		// toast.
		server.store.table("zonepics").removeIf(z -> "E".equals(z.get("m_sign")));
		Robolectric.buildActivity(HomeErShouActivity.class).setup();
		Screens.waitFor(() -> "没有该专区".equals(ShadowToast.getTextOfLatestToast()));
	}
}
