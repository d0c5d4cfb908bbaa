/*
 * Drives the prize detail screen through its claim steps against the store. It confirms receipt of
 * a prize, then confirms an address, which is refused until the user has one. It also checks the
 * fallback when an order's progress cannot be loaded. detail builds the screen with the wins
 * list's extras. log finds a prize by goods id and period in the prizes table and returns its
 * m_log, whose size counts the steps taken; the share test reuses it.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.xr.snatch.stub.Store;
import com.xr.snatch.usercenter.record_win.RecordShareOrderActivity;
import com.xr.snatch.usercenter.record_win.WinDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A win's steps, confirming the address, confirming receipt. */
public class UserCenterWinTest extends ServerTest {

	/** WinDetailActivity as the wins list opens it (WinLotteryItemClickListener). */
	static Activity detail(String orderNo, String title) {
		// Only ONO and GTITLE vary; the other extras are fixed, so GOODSID and PERIOD are always 4
		// and 19 whatever order is given.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WinDetailActivity.class).putExtra("ONO", orderNo)
				.putExtra("GTITLE", title).putExtra("LNO", "10000042").putExtra("LTTIME", "2").putExtra("STIME", "20161214090000")
				.putExtra("GOODSID", "4").putExtra("PERIOD", "19");
		return Robolectric.buildActivity(WinDetailActivity.class, i).setup().get();
	}

	static List log(Store s, String goods, String period) {
		// Returns the first matching prize's log, or null when none matches, so callers that call
		// size() need the prize to be seeded.
		for (Map<String, Object> p : s.table("prizes"))
			if (goods.equals(p.get("m_goodsid")) && period.equals(p.get("m_period")))
				return (List) p.get("m_log");
		return null;
	}

	@Test
	public void confirmReceiptThenShare() throws Exception {
		logIn("10001");
		Activity a = detail("20161214090000419", "【第19期】100元话费充值卡");
		View receipt = a.findViewById(R.id.wd_qshbtn);
		Screens.waitFor(() -> receipt.getVisibility() == View.VISIBLE);
		assertEquals("2016-12-15 08:00:00", Screens.text(a.findViewById(R.id.wd_pftime)).trim());
		// Confirming receipt swaps the buttons: receipt hides, share shows, and the prize for
		// goods 4, period 19 then has 4 log entries.
		receipt.performClick();
		View share = a.findViewById(R.id.wd_sdbtn);
		Screens.waitFor(() -> share.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, receipt.getVisibility());
		assertEquals(4, log(server.store, "4", "19").size());
		share.performClick();
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(RecordShareOrderActivity.class.getName(), post.getComponent().getClassName());
		// The win's title is passed on as the "title" extra, the same extra the share test sets by
		// hand.
		assertEquals("【第19期】100元话费充值卡", post.getStringExtra("title"));
	}

	@Test
	public void confirmAddressNeedsAnAddress() throws Exception {
		logIn("10002");
		Map<String, Object> win = null;
		// The seeded period for goods 6, period 5 is found by scanning; if it is missing, win
		// stays null and the next line throws.
		for (Map<String, Object> p : server.store.periods)
			if ("6".equals(p.get("m_goodsid")) && "5".equals(p.get("m_period")))
				win = p;
		// The order number is the draw time from Store.time followed by goods id and period, as in
		// the first test: goods 4, period 19 gives the suffix "419", and here goods 6, period 5
		// gives "65".
		String orderNo = Store.time((Long) win.get("drawat")) + "65";
		Activity a = detail(orderNo, "【第5期】飞利浦电动牙刷 HX6730");
		View confirm = a.findViewById(R.id.wd_shbtn);
		ImageView step = a.findViewById(R.id.wd_shimage);
		// The step image must be the same drawable the failed-progress test expects.
		Screens.waitFor(() -> step.getDrawable() != null && shadowOf(step.getDrawable()).getCreatedFromResId() == R.drawable.xx02_pre_03);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		// User 10002 has no address yet, so confirming is refused with a toast.
		Screens.waitFor(() -> "暂无收获地址，请添加".equals(ShadowToast.getTextOfLatestToast()));

		// The first seeded address is copied, so the original row is unchanged, and given to user
		// 10002 with its own id.
		Map<String, Object> address = new HashMap<>(server.store.table("addresses").get(0));
		address.put("m_userid", "10002");
		address.put("m_Getaddressid", "9");
		server.store.table("addresses").add(address);
		// Dialogs are counted first so the wait ends on a new one; getLatestDialog alone could
		// return an older dialog.
		int before = ShadowDialog.getShownDialogs().size();
		confirm.performClick();
		Screens.waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("广东省深圳市南山区科技园路1号", Screens.text(dialog.findViewById(R.id.address)).trim());
		// Accepting the address shows the ship time, hides the button, marks the period claimed
		// and leaves 2 entries in the prize log.
		dialog.findViewById(R.id.confirm_btn).performClick();
		Screens.waitFor(() -> a.findViewById(R.id.wd_shtime).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals("y", win.get("claimed"));
		assertEquals(2, log(server.store, "6", "5").size());
	}

	@Test
	public void failedProgressShowsTheFirstStep() throws Exception {
		logIn("10001");
		// An unknown order number makes the progress request fail, so the screen falls back to the
		// first-step image and keeps the receipt button hidden.
		Activity a = detail("NO-SUCH-ORDER", "【第19期】100元话费充值卡");
		ImageView step = a.findViewById(R.id.wd_shimage);
		Screens.waitFor(() -> step.getDrawable() != null && shadowOf(step.getDrawable()).getCreatedFromResId() == R.drawable.xx02_pre_03);
		assertEquals(View.GONE, a.findViewById(R.id.wd_qshbtn).getVisibility());
	}
}
