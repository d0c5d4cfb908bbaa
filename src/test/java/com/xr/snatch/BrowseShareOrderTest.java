/*
 * Checks the share-order wall for all users, the share-orders of one goods, and a single
 * share-order page. Lists are read through BrowseHomeTest's helpers once the stub server's reply
 * fills them. The wall uses pages of 1, so a single pull-up shows the second entry.
 */
package com.xr.snatch;

import static com.xr.snatch.BrowseClassifyTest.start;
import static com.xr.snatch.BrowseHomeTest.cell;
import static com.xr.snatch.BrowseHomeTest.cellText;
import static com.xr.snatch.BrowseHomeTest.count;
import static com.xr.snatch.BrowseHomeTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.home.ShareOrderActivity;
import com.xr.snatch.mall.DetailShareOrderActivity;

import org.junit.Test;

/** The share-order wall, one goods' share-orders and one share-order. */
public class BrowseShareOrderTest extends ServerTest {

	@Test
	public void wallListsEveryonesShareOrdersPagedAndBuysTheirGoods() throws Exception {
		server.store.pageSize = 1;
		ShareOrderActivity wall = start(ShareOrderActivity.class, new Intent());
		PullToRefreshListView pull = wall.findViewById(R.id.share_listview);
		AdapterView<?> rows = pull.getRefreshableView();
		Screens.waitFor(() -> count(rows) == 1);
		String first = cellText(rows, 0);
		// The first entry is 小白兔's share-order for the Kindle's period 3.
		assertTrue(first, first.startsWith("用户：小白兔\n") && first.contains("Kindle Paperwhite 电子书阅读器\n期号：3\n"));
		assertTrue(first.contains("真的中了"));
		pull.pullUp();
		Screens.waitFor(() -> count(rows) == 2);
		// The buy button of the second entry opens that goods' detail, goods 4, period 20.
		cell(rows, 1).findViewById(R.id.buy).performClick();
		assertEquals("RobDetailActivity 4/20", opened(wall));
	}

	@Test
	public void goodsShareOrdersOpenOneShareOrder() throws Exception {
		// The mall ShareOrderActivity, unlike the home one, is given a goods and period.
		com.xr.snatch.mall.ShareOrderActivity list = start(com.xr.snatch.mall.ShareOrderActivity.class,
				new Intent().putExtra("GID", "5").putExtra("GPOID", "3"));
		AdapterView<?> rows = ((PullToRefreshListView) list.findViewById(R.id.share_listview)).getRefreshableView();
		Screens.waitFor(() -> count(rows) == 2);
		assertTrue(cellText(rows, 0).contains("【第3期】\n小白兔\n"));
		cell(rows, 0).findViewById(R.id.itemlinear).performClick();
		// The single share-order gets the period as PERIOD, not GPOID.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("5 3", next.getStringExtra("GID") + " " + next.getStringExtra("PERIOD"));

		DetailShareOrderActivity one = start(DetailShareOrderActivity.class, next);
		// Waits for the share-order's text, which arrives after the screen is built.
		Screens.waitFor(() -> Screens.text(one.getWindow().getDecorView()).contains("两块钱中了Kindle"));
		String text = Screens.text(one.getWindow().getDecorView());
		assertTrue(text, text.contains("10000777") && text.contains("真的中了"));
		// The share control opens a dialog.
		one.findViewById(R.id.share).performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void goodsWithoutShareOrdersSaysSo() throws Exception {
		// Goods 3, period 1 has no share-orders, so the empty-list message appears.
		com.xr.snatch.mall.ShareOrderActivity list = start(com.xr.snatch.mall.ShareOrderActivity.class,
				new Intent().putExtra("GID", "3").putExtra("GPOID", "1"));
		Screens.waitFor(() -> Screens.text(list.getWindow().getDecorView()).contains("暂无晒单列表"));
	}
}
