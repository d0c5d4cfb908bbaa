/*
 * Opens user centre entries for a logged-in user and checks the 宝币 ledger, red-packet income,
 * exchange records and an exchange's progress. fromUserCentre builds the user centre home, waits
 * for its logged-in state, taps an entry and builds whatever activity that tap started. The
 * exchange test walks two records on: confirming the address stores flag 3 with the chosen address
 * id, and confirming receipt of a shipped one (flag 4) stores 5.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.xr.snatch.usercenter.AccountDetailActivity;
import com.xr.snatch.usercenter.ExchangeRecodeActivity;
import com.xr.snatch.usercenter.ExhangeDetailActivity;
import com.xr.snatch.usercenter.HongBaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 宝币 ledger, red-packet income, exchange records and an exchange's progress. */
public class UserCenterLedgerTest extends ServerTest {

	/** The screen the user centre entry opens. */
	static Activity fromUserCentre(int entry) throws Exception {
		Activity home = UserCenterTabTest.home();
		Screens.waitFor(() -> home.findViewById(R.id.loginsure).getVisibility() == View.VISIBLE);
		home.findViewById(entry).performClick();
		// peekNextStartedActivity reads the class without consuming the intent; the following
		// getNextStartedActivity consumes it, so both calls see the same intent.
		return Robolectric.buildActivity(Class.forName(shadowOf(home).peekNextStartedActivity().getComponent().getClassName())
				.asSubclass(Activity.class), shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void baobiLedgerIncomeAndExpense() throws Exception {
		logIn("10001");
		Activity a = fromUserCentre(R.id.uc_zhdetaillayout);
		assertTrue(a instanceof AccountDetailActivity);
		// The seeded balance is 100; the ledger opens on its income tab, which lists the top-up
		// and not the snatch spending.
		assertEquals("100", Screens.text(a.findViewById(R.id.count)).trim());
		String income = Screens.text(UserCenterRecordTest.list(a, R.id.listview));
		assertTrue(income, income.contains("充值") && income.contains("2016-12-14 12:00") && !income.contains("夺宝"));
		a.findViewById(R.id.chuzhang).performClick();
		ListView list = UserCenterRecordTest.list(a, R.id.listview);
		Screens.waitFor(() -> Screens.text(list).contains("夺宝"));
		assertFalse(Screens.text(list).contains("充值"));
		// 在别处登录后 session 失效：提示服务器的说明
		server.store.user("10001").put("m_session", "other-device");
		// With the stored session replaced, as a login elsewhere would do, the server rejects this
		// request and the screen shows its message as a toast.
		a.findViewById(R.id.ruzhang).performClick();
		Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void redPacketIncome() throws Exception {
		logIn("10001");
		Activity a = fromUserCentre(R.id.uc_jqjllayout);
		assertTrue(a instanceof HongBaoActivity);
		String text = Screens.text(UserCenterRecordTest.list(a, R.id.listview));
		assertTrue(text, text.contains("2016-12-15"));
		assertEquals("8", Screens.text(a.findViewById(R.id.count_tv)).trim());
		assertEquals("夺宝达人", Screens.text(a.findViewById(R.id.name_tv)).trim());
	}

	@Test
	public void exchangeRecordAndConfirmItsAddress() throws Exception {
		logIn("10001");
		Activity a = fromUserCentre(R.id.uc_dhjllayout);
		assertTrue(a instanceof ExchangeRecodeActivity);
		ListView list = a.findViewById(R.id.listView);
		// The seeded user has two exchanges: row 0 waits for its address to be confirmed, and row
		// 1 has been shipped.
		Screens.waitFor(() -> list.getAdapter().getCount() == 2);
		String text = Screens.text(list);
		assertTrue(text, text.contains("100元话费充值卡") && text.contains("获得奖品") && text.contains("商品派发"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.watch).performClick();
		Activity detail = Robolectric.buildActivity(ExhangeDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		View confirm = detail.findViewById(R.id.two_btn);
		Screens.waitFor(() -> detail.findViewById(R.id.two_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		// The address dialog shows after a wait, so the test polls for it instead of reading it at
		// once.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("张三", Screens.text(dialog.findViewById(R.id.person)).trim());
		dialog.findViewById(R.id.confirm_btn).performClick();
		Screens.waitFor(() -> detail.findViewById(R.id.two_time).getVisibility() == View.VISIBLE);
		// Once the address is confirmed, the step's time appears and its button hides.
		assertEquals(View.GONE, confirm.getVisibility());
		Map<String, Object> row = server.store.table("exchanges").get(0);
		assertEquals("3", row.get("m_flag"));
		assertEquals("1", row.get("m_addressid"));
		// 状态 4（商品派发）：按钮写下一步的名字，点它存下 5
		list.getAdapter().getView(1, null, list).findViewById(R.id.watch).performClick();
		Activity shipped = Robolectric.buildActivity(ExhangeDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		View receive = shipped.findViewById(R.id.four_btn);
		Screens.waitFor(() -> shipped.findViewById(R.id.four_layout).getVisibility() == View.VISIBLE);
		// For a shipped record the step-three button is hidden, and the step-four button carries
		// the next step's name.
		assertEquals(View.GONE, shipped.findViewById(R.id.three_btn).getVisibility());
		assertEquals(View.VISIBLE, receive.getVisibility());
		assertEquals("确认收货", Screens.text(receive).trim());
		receive.performClick();
		Screens.waitFor(() -> receive.getVisibility() == View.GONE);
		assertEquals("5", server.store.table("exchanges").get(1).get("m_flag"));
	}
}
