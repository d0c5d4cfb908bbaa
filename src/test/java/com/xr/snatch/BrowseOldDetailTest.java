/*
 * Opens the two remaining goods detail screens by intent and checks their state and the screens
 * they lead to. goods builds the same GID/GPOID/DFLAG intent BrowseDetailTest.detail uses, but
 * leaves the class to start.
 */
package com.xr.snatch;

import static com.xr.snatch.BrowseClassifyTest.start;
import static com.xr.snatch.BrowseHomeTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.mall.OldRobDetailActivity;
import com.xr.snatch.mall.RobDetailActivity2;

import org.junit.Test;

/** The two other goods detail screens (declared, opened by intent): states and where they lead. */
public class BrowseOldDetailTest extends ServerTest {

	private static Intent goods(String gid, String period) {
		return new Intent().putExtra("GID", gid).putExtra("GPOID", period).putExtra("DFLAG", "1");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void oldDetailShowsTheWinnerAndOpensRecordsAndShareOrders() throws Exception {
		// Goods 5, period 3 is drawn, so the page shows the winner and no countdown text.
		OldRobDetailActivity d = start(OldRobDetailActivity.class, goods("5", "3"));
		Screens.waitFor(() -> text(d, R.id.robdetail_title).length() > 0);
		// Reads the whole window's text, so the check can require name, place and count on
		// consecutive lines.
		String shown = Screens.text(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小白兔\n四川成都\n100\n") && !shown.contains("倒计时"));
		assertEquals("已揭晓", text(d, R.id.robdetail_state));
		assertEquals("小白兔", text(d, R.id.rd_uid));
		// Each control opens its screen for the same goods and period, reported by opened as
		// "Class gid/period".
		d.findViewById(R.id.allrecord).performClick();
		assertEquals("AllRecordActivity 5/3", opened(d));
		d.findViewById(R.id.shidanshare).performClick();
		assertEquals("ShareOrderActivity 5/3", opened(d));
		d.findViewById(R.id.imagedetail).performClick();
		assertEquals("ImageDetailActivity 5/3", opened(d));
	}

	@Test
	public void secondDetailShowsAnOpenPeriod() throws Exception {
		// Goods 1, period 3 is open, so the count block shows.
		RobDetailActivity2 d = start(RobDetailActivity2.class, goods("1", "3"));
		Screens.waitFor(() -> text(d, R.id.robdetail_title).length() > 0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.rd_countlinear).getVisibility());
		assertTrue(text(d, R.id.robdetail_title).contains("Apple iPhone"));
	}
}
