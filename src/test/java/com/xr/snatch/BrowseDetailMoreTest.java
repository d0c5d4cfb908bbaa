/*
 * Exercises the controls reachable from the goods detail: the numbers dialogs, the points-exchange
 * popup, sharing, the calculation page, past draws and pictures. Each test opens a detail through
 * BrowseDetailTest.detail and clicks a control. It then reads the resulting Dialog, PopupWindow,
 * share call or started intent and checks it against what the stub server's store holds or
 * recorded. Screens opened by intent are built with BrowseClassifyTest.start and waited on until
 * their reply fills them.
 */
package com.xr.snatch;

import static com.xr.snatch.BrowseDetailTest.detail;
import static com.xr.snatch.BrowseDetailTest.shown;
import static com.xr.snatch.BrowseDetailTest.text;
import static com.xr.snatch.BrowseHomeTest.cellText;
import static com.xr.snatch.BrowseHomeTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.mall.BeforePublishActivity;
import com.xr.snatch.mall.CalculationDetailsActivity;
import com.xr.snatch.mall.ImageDetailActivity;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.mall.RobSActivity;

import org.junit.Test;

import java.util.Map;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the goods detail: numbers, points exchange, share, calculation, past draws, pictures. */
public class BrowseDetailMoreTest extends ServerTest {

	/**
	 * Reads a TextView inside the dialog's own view tree, which the activity's findViewById does
	 * not search.
	 */
	private static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void winnersAndMyNumbersShowInTheNumbersDialog() throws Exception {
		logIn("10001");
		// Goods 4, period 20, opened as a recent cell does (int 1).
		RobDetailActivity d = detail("4", "20", 1);
		d.findViewById(R.id.rd_showtakeno).performClick();
		// The latest dialog is the one the click just opened.
		Dialog numbers = ShadowDialog.getLatestDialog();
		assertEquals(10, ((AdapterView<?>) numbers.findViewById(R.id.dialog_re_nslist)).getAdapter().getCount());
		assertTrue(dialogText(numbers, R.id.dialog_re_count).contains("10"));
		numbers.findViewById(R.id.dialog_re_sure).performClick();
		// The confirm button dismisses the dialog.
		assertFalse(numbers.isShowing());
		d.findViewById(R.id.rd_showmyno).performClick();
		Dialog mine = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = mine.findViewById(R.id.dialog_re_nslist);
		// The my-numbers grid for user 10001 holds two numbers, the first 10000003.
		assertEquals("10000003\n", cellText(grid, 0));
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void pointsExchangeTakesThePointsOnceThenRefusesWhenShort() throws Exception {
		logIn("10001");
		// Goods 6, period 6, opened as from the home grid (no int extra).
		RobDetailActivity d = detail("6", "6", 0);
		// The exchange block shows only after the detail reply; 500 is the user's current points.
		Screens.waitFor(() -> shown(d, R.id.rd_countlinear));
		assertEquals("500", text(d, R.id.exchange_allcount));
		d.findViewById(R.id.exchange).performClick();
		// The exchange control opens a PopupWindow rather than a dialog, so it is fetched from the
		// application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup shows the cost over the current points: 300 needed of 500.
		assertEquals("300/500", ((TextView) popup.getContentView().findViewById(R.id.need)).getText() + "/"
				+ ((TextView) popup.getContentView().findViewById(R.id.all)).getText());
		// Confirming sends the exchange; the screen's total drops to 500 − 300 = 200 once the
		// reply lands.
		popup.getContentView().findViewById(R.id.sure).performClick();
		Screens.waitFor(() -> "200".equals(text(d, R.id.exchange_allcount)));
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
		// The store keeps the new balance in m_charge, and the last exchanges row records user,
		// goods and score.
		assertEquals("200", server.store.user("10001").get("m_charge"));
		Map<String, Object> record = server.store.table("exchanges").get(server.store.table("exchanges").size() - 1);
		assertEquals("10001 6 300", record.get("m_userid") + " " + record.get("m_goodsid") + " " + record.get("m_score"));
		// With 200 < 300 left, the second click is checked without waiting, so the shortfall toast
		// appears at once.
		d.findViewById(R.id.exchange).performClick();
		assertEquals("您当前的积分不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareUsesTheServersLinkAndText() throws Exception {
		RobDetailActivity d = detail("1", "3", 0);
		// the share info's reply handled, however slow the machine (a fixed wait is too short under load)
		java.lang.reflect.Field shareTitle = RobDetailActivity.class.getDeclaredField("shareTitle");
		shareTitle.setAccessible(true);
		Screens.waitFor(() -> shareTitle.get(d) != null);
		// OnekeyShare.lastShown keeps the last share shown; its params carry the title, text and
		// url taken from the server.
		d.findViewById(R.id.robdetail_share_btn).performClick();
		assertEquals("一元夺宝 一元就能买iPhone，快来试试手气 http://www.shop.example/share.html",
				OnekeyShare.lastShown.params.get("title") + " " + OnekeyShare.lastShown.params.get("text") + " "
						+ OnekeyShare.lastShown.params.get("url"));
	}

	@Test
	public void calculationPastDrawsAndPicturesOpenFromTheDetail() throws Exception {
		// Goods 2, period 8, opened as a recent cell; its draw result is 10000101.
		RobDetailActivity d = detail("2", "8", 1);
		d.findViewById(R.id.rd_showdetail).performClick();
		// The calculation screen receives the lucky number as LNO.
		Intent calc = shadowOf(d).getNextStartedActivity();
		assertEquals("10000101", calc.getStringExtra("LNO"));
		CalculationDetailsActivity c = BrowseClassifyTest.start(CalculationDetailsActivity.class, calc);
		Screens.waitFor(() -> ((TextView) c.findViewById(R.id.cd_lotteryno)).getText().length() > 0);
		assertEquals("10000101 (第8期)", ((TextView) c.findViewById(R.id.cd_lotteryno)).getText().toString());
		// the last 20 joins up to the draw; the result is the sum of their times after the date
		AdapterView<?> joins = c.findViewById(R.id.cd_nslist);
		// With fewer than 20 stored joins, all of them are listed.
		assertEquals(Math.min(20, server.store.table("joins").size()), joins.getAdapter().getCount());
		// Sums each row's time number as a long, so the page's result must equal that sum; rows of
		// 3 and 5 would give 8.
		long sum = 0;
		for (int i = 0; i < joins.getAdapter().getCount(); i++)
			sum += Long.parseLong(((TextView) BrowseHomeTest.cell(joins, i).findViewById(R.id.cd_i_timenum)).getText().toString());
		assertEquals(String.valueOf(sum), ((TextView) c.findViewById(R.id.cd_calresult)).getText().toString());
		// The robdetail control opens the draw-result screen of the same period.
		d.findViewById(R.id.robdetail).performClick();
		RobSActivity s = BrowseClassifyTest.start(RobSActivity.class, shadowOf(d).getNextStartedActivity());
		Screens.waitFor(() -> ((TextView) s.findViewById(R.id.cd_lotteryno)).getText().length() > 0);
		assertEquals("10000101", ((TextView) s.findViewById(R.id.cd_result)).getText().toString());

		// Here the imagedetail control leads to past draws, each listed with winner and number.
		d.findViewById(R.id.imagedetail).performClick();
		BeforePublishActivity past = BrowseClassifyTest.start(BeforePublishActivity.class, shadowOf(d).getNextStartedActivity());
		AdapterView<?> rows = ((PullToRefreshListView) past.findViewById(R.id.publishlistView)).getRefreshableView();
		Screens.waitFor(() -> count(rows) > 0);
		// The row text doubles as the failure message, so a failure shows what the row held.
		assertTrue(cellText(rows, 0), cellText(rows, 0).contains("小白兔"));
		assertTrue(cellText(rows, 0).contains("10000101"));

		// A second detail, goods 1 period 3, whose jxbefore control opens the picture page.
		RobDetailActivity iphone = detail("1", "3", 0);
		iphone.findViewById(R.id.jxbefore).performClick();
		ImageDetailActivity pics = BrowseClassifyTest.start(ImageDetailActivity.class, shadowOf(iphone).getNextStartedActivity());
		ViewGroup frame = pics.findViewById(R.id.dg_loadFrame);
		// The frame receives three child views once the pictures load.
		Screens.waitFor(() -> frame.getChildCount() == 3);
	}
}
