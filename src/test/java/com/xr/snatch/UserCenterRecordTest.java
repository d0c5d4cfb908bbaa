/*
 * Checks the logged-in user's snatch records on RobTreasureRecordActivity, where the all and
 * underway tabs share one list and the wins tab uses another. list waits until a pull-to-refresh
 * list has rows beyond its headers, then lays it out at 480 by 4000 so row views exist to read.
 * The lucky-number dialog must show the user's total joined count for the period, and a second
 * test checks paging with the server's pageSize.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.usercenter.record_robtreasure.RobTreasureRecordActivity;
import com.xr.snatch.usercenter.record_win.WinDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** My snatch records in three tabs, the lucky numbers, the goods detail; the wins tab. */
public class UserCenterRecordTest extends ServerTest {

	/** The list of the tab shown, its rows laid out. */
	static ListView list(Activity a, int id) throws Exception {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// Rows beyond the header count mean the server's page has arrived; a null adapter, or one
		// holding only headers, keeps the wait going.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	@Test
	public void recordsInThreeTabs() throws Exception {
		logIn("10001");
		Activity a = Robolectric.buildActivity(RobTreasureRecordActivity.class).setup().get();
		ListView all = list(a, R.id.re_all_ptrListView);
		String text = Screens.text(all);
		assertTrue(text, text.contains("【第3期】Apple iPhone 6s 64G 全网通"));
		assertTrue(text, text.contains("【第20期】100元话费充值卡"));
		assertTrue(text, text.contains("幸运星"));
		// 幸运号码
		View row = all.getChildAt(all.getHeaderViewsCount());
		row.findViewById(R.id.re_showRBNo).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		// the user's joins of that period (areas seed several) counted together
		int joined = 0;
		for (Map<String, Object> j : server.store.table("joins"))
			if ("10001".equals(j.get("m_userid")) && "1".equals(j.get("m_goodsid")) && "3".equals(j.get("m_period")))
				joined += Integer.parseInt((String) j.get("m_joinnum"));
		assertEquals(String.valueOf(joined), Screens.text(numbers.findViewById(R.id.dialog_re_count)).trim());
		numbers.findViewById(R.id.dialog_re_sure).performClick();
		// 打开商品详情
		all.performItemClick(row, all.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(RobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("GID"));
		// The first row is goods 1, period 3, and tapping it passes both ids to the goods detail.
		assertEquals("3", detail.getStringExtra("GPOID"));

		a.findViewById(R.id.rtr_underway).performClick();
		Screens.idleFor(100);
		String underway = Screens.text(list(a, R.id.re_all_ptrListView));
		assertTrue(underway, underway.contains("【第2期】Apple iPhone 6s 64G 全网通"));
		// The underway tab reloads the same list, and period 20 from the all tab is no longer in
		// it.
		assertFalse(underway.contains("【第20期】"));

		a.findViewById(R.id.rtr_shown).performClick();
		Screens.idleFor(100);
		ListView wins = list(a, R.id.wa_pull_refresh_grid);
		String won = Screens.text(wins);
		assertTrue(won, won.contains("【第7期】小米手环2") && won.contains("确认收货地址") && won.contains("晒单分享"));
		wins.getChildAt(wins.getHeaderViewsCount()).findViewById(R.id.wl_showstate).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(WinDetailActivity.class.getName(), open.getComponent().getClassName());
		// The wins row's state button opens WinDetailActivity with the win's order number as
		// "ONO".
		assertEquals("2016121509000027", open.getStringExtra("ONO"));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownStartsAgain() throws Exception {
		logIn("10001");
		server.store.pageSize = 3;
		Activity a = Robolectric.buildActivity(RobTreasureRecordActivity.class).setup().get();
		PullToRefreshListView ptr = a.findViewById(R.id.re_all_ptrListView);
		ListView list = list(a, R.id.re_all_ptrListView);
		// header counts both header and footer views, so the subtraction leaves the item rows:
		// with pageSize 3 the first load shows 3.
		int header = list.getHeaderViewsCount() + list.getFooterViewsCount();
		assertEquals(3, list.getAdapter().getCount() - header);
		ptr.pullUp();
		Screens.waitFor(() -> list.getAdapter().getCount() - header == 6);
		assertTrue(!ptr.isRefreshing());
		ptr.pullDown();
		// Pulling up appends the next page of 3, giving 6; pulling down loads the first page again
		// in place of the list, back to 3.
		Screens.waitFor(() -> list.getAdapter().getCount() - header == 3);
	}
}
