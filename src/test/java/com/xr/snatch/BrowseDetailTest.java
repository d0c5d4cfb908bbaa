/*
 * Checks the goods detail screen for an open, a drawing and a drawn period, plus a period the
 * server does not know. detail builds the screen as the home grid or a recent cell would. It waits
 * for either a title or a toast, so success and error replies both end the wait. text and shown
 * are the read helpers BrowseDetailMoreTest reuses, and BrowseHomeTest.sent checks which requests
 * were or were not made.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Goods detail (RobDetailActivity) in its three states, the join list, the winner's page. */
public class BrowseDetailTest extends ServerTest {

	/** Opens the detail as the home grid does (int 1: as a recent cell does). */
	static RobDetailActivity detail(String gid, String period, int from) throws Exception {
		// GID and GPOID select goods and period; DFLAG is always "1" here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobDetailActivity.class)
				.putExtra("GID", gid).putExtra("GPOID", period).putExtra("DFLAG", "1");
		// The int extra is added only when from is non-zero, so from 0 leaves it absent rather
		// than 0.
		if (from != 0)
			intent.putExtra("int", from);
		RobDetailActivity d = Robolectric.buildActivity(RobDetailActivity.class, intent).setup().get();
		// Either a filled title or any toast ends the wait, so an error reply does not stall the
		// test.
		Screens.waitFor(() -> text(d, R.id.robdetail_title).length() > 0 || ShadowToast.getLatestToast() != null);
		return d;
	}

	static String text(RobDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static boolean shown(RobDetailActivity d, int id) {
		return d.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void openPeriodShowsProgressMyNumbersAndPagesTheJoins() throws Exception {
		logIn("10001");
		// Pages of 2 joins let a single pull-up add a third.
		server.store.pageSize = 2;
		RobDetailActivity d = detail("1", "3", 0);
		assertEquals("【第3期】Apple iPhone 6s 64G 全网通", text(d, R.id.robdetail_title));
		assertEquals("6088/2375", text(d, R.id.robgoods_allcount) + "/" + text(d, R.id.robgoods_leftcount));
		assertTrue(shown(d, R.id.rgd_countlinear) && shown(d, R.id.rd_takeinlinear) && !shown(d, R.id.rd_anwserlinear));
		// Counts one per stored number across this user's joins of goods 1, period 3, so the
		// screen's figure must match the store.
		int mine = 0;
		for (Map<String, Object> j : server.store.table("joins"))
			if ("10001".equals(j.get("m_userid")) && "1".equals(j.get("m_goodsid")) && "3".equals(j.get("m_period")))
				mine += ((java.util.List<?>) j.get("m_numbers")).size();
		assertEquals(String.valueOf(mine), text(d, R.id.rd_mytaketime));
		assertTrue(BrowseHomeTest.sent(server, "SNATCHTREATURE-GOODSDETAIL") == null);
		AdapterView<?> joins = d.findViewById(R.id.noListview);
		// The first page of joins fills asynchronously after the detail itself.
		Screens.waitFor(() -> joins.getAdapter().getCount() == 2);
		((PullToRefreshScrollView) d.findViewById(R.id.scrollview)).pullUp();
		// The pull-up adds one join, and the last join request asked for page 2.
		Screens.waitFor(() -> joins.getAdapter().getCount() == 3);
		assertEquals("2", BrowseHomeTest.sent(server, "SNATCHTREATURE-JOINJIRECORD").get("m_page"));
	}

	@Test
	public void drawnPeriodShowsTheWinnerWhoseRecordsOpen() throws Exception {
		// Goods 5, period 3, opened as a recent cell, is a drawn period.
		RobDetailActivity d = detail("5", "3", 1);
		assertTrue(BrowseHomeTest.sent(server, "KYJFNNKJTRHDBTYHFBDFJRYFH") == null);
		assertEquals("已揭晓", text(d, R.id.robdetail_state));
		assertEquals("小白兔 四川成都 100 10000777", text(d, R.id.rd_uid) + " " + text(d, R.id.rd_addr) + " "
				+ text(d, R.id.rd_utaketime) + " " + text(d, R.id.rd_lukyno));
		// A drawn period shows the no-take block and hides the take-in block.
		assertTrue(shown(d, R.id.rd_notakelinear) && !shown(d, R.id.rd_takeinlinear));
		d.findViewById(R.id.rd_anwserlinear).performClick();
		// Clicking the winner block opens that user's page with UID and NAME.
		Intent user = shadowOf(d).getNextStartedActivity();
		assertEquals("OtherUserActivity 10003 小白兔", user.getComponent().getClassName().replaceAll(".*\\.", "") + " "
				+ user.getStringExtra("UID") + " " + user.getStringExtra("NAME"));
	}

	@Test
	public void drawingPeriodCountsDownThenShowsTheWinner() throws Exception {
		// Goods 1, period 2 is still drawing, so the countdown block shows and the winner block is
		// hidden.
		RobDetailActivity d = detail("1", "2", 0);
		assertEquals("揭晓中", text(d, R.id.robdetail_state));
		assertTrue(shown(d, R.id.rd_cuttimelinear) && !shown(d, R.id.rd_anwserlinear));
		// Setting drawat to now in the store's period record lets the screen's next request find
		// it drawn.
		for (Map<String, Object> p : server.store.periods)
			if ("2".equals(p.get("m_period")) && "1".equals(p.get("m_goodsid")))
				p.put("drawat", System.currentTimeMillis());
		// Idles for 300,000 ms so the countdown can run out before the winner block is waited for.
		Screens.idleFor(300_000);
		Screens.waitFor(() -> shown(d, R.id.rd_anwserlinear));
		assertEquals("已揭晓 幸运星", text(d, R.id.robdetail_state) + " " + text(d, R.id.rd_uid));
	}

	@Test
	public void unknownPeriodShowsTheServersError() throws Exception {
		// Period 99 is unknown; detail returns once the error toast appears.
		detail("1", "99", 0);
		assertEquals("该期商品不存在", ShadowToast.getTextOfLatestToast());
	}
}
