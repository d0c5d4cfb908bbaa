/*
 * Tests the snatch payment screen reached from the cart's checkout. Helpers open that screen, look
 * up a period, read the next toast and find the last request of a server method. Each test seeds
 * the stub server's store, drives the screen, and checks both what it shows and what the store
 * recorded. The tests cover a balance payment, a low balance, a phone-named account with its
 * password, and the Alipay and WeChat ways.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.xr.snatch.pay.PayActivity;
import com.xr.snatch.stub.SnatchServer;
import com.xr.snatch.stub.Store;
import com.xr.snatch.usercenter.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Paying for snatch goods (PayActivity): opened from the cart, paid with the 宝币 balance. */
public class CartPayTest extends ServerTest {

	/** The cart's 结算: PayActivity with all the lines, its balance shown */
	static PayActivity payFromCart(View cart, String balance) throws Exception {
		// Waiting for the 宝币 total means the cart's lines have loaded before checkout is tapped.
		Screens.waitFor(() -> Screens.text(cart).contains("宝币"));
		cart.findViewById(R.id.goToPayLinear).performClick();
		// Robolectric only records a started activity, so the test takes the intent the cart fired
		// and builds PayActivity from it itself.
		Intent pay = shadowOf((Activity) cart.getContext()).getNextStartedActivity();
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		View root = activity.getWindow().getDecorView();
		Screens.waitFor(() -> Screens.text(root).contains("您的宝币剩余：" + balance));
		return activity;
	}

	/**
	 * Linear search for the store period whose goods id and period number both match as strings.
	 * The first match wins and null comes back when none does; callers dereference the result
	 * directly.
	 */
	Map<String, Object> period(String goodsId, String period) {
		for (Map<String, Object> p : server.store.periods)
			if (goodsId.equals(p.get("m_goodsid")) && period.equals(p.get("m_period")))
				return p;
		return null;
	}

	/**
	 * Resetting first keeps a toast from an earlier step from being returned. The wait then holds
	 * until the action's own toast appears, and that toast's text is returned.
	 */
	static String toastAfter(Runnable action) throws Exception {
		ShadowToast.reset();
		action.run();
		Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void cartPaidWithBalanceRecordsTheJoins() throws Exception {
		logIn("10001");
		View cart = CartTabTest.openCart();
		PayActivity pay = payFromCart(cart, "100");
		assertTrue(Screens.text(pay.getWindow().getDecorView()).contains("确认支付8宝币（元）"));
		List<Map<String, Object>> joins = server.store.table("joins"), log = server.store.table("baobilog");
		int joined = joins.size();
		pay.findViewById(R.id.baobi).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		assertEquals("宝币支付成功~", toastAfter(() -> pay.findViewById(R.id.pay_sure).performClick()));
		assertTrue(pay.isFinishing());
		Map<String, Object> user = server.store.user("10001");
		// 100 less the cart's 8 宝币 total gives 92, and the newest baobilog entry records the same
		// -8.
		assertEquals("92", user.get("m_baobi"));
		// The band line holds 2 shares: 37 left before, minus 2, gives 35, matching the two
		// numbers handed to that join.
		assertEquals("35", period("2", "9").get("m_leftno"));
		assertEquals(joined + 3, joins.size());
		Map<String, Object> bandJoin = Store.find(joins.subList(joined, joins.size()), "m_goodsid", "2");
		assertEquals("10001", bandJoin.get("m_userid"));
		assertEquals(List.of("10000113", "10000114"), bandJoin.get("m_numbers"));
		assertEquals("-8", log.get(log.size() - 1).get("m_money"));
		assertTrue(server.store.table("carts").isEmpty());
		// the cart hears of the payment and shows itself empty
		Screens.waitFor(() -> cart.findViewById(R.id.emptyLinear).getVisibility() == View.VISIBLE);
	}

	@Test
	public void lowBalanceOffersRechargeAndNothingChosenIsRefused() throws Exception {
		logIn("10001");
		// 5 宝币 is below the cart's 8, so ticking the balance raises the recharge dialog instead of
		// ticking the box.
		server.store.user("10001").put("m_baobi", "5");
		PayActivity pay = payFromCart(CartTabTest.openCart(), "5");
		pay.findViewById(R.id.baobi).performClick();
		Dialog low = ShadowDialog.getLatestDialog();
		assertTrue(Screens.text(low.getWindow().getDecorView()).contains("宝币余额不足，请充值~"));
		low.findViewById(R.id.positiveButton).performClick();
		Intent recharge = shadowOf(pay).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("pay", recharge.getStringExtra("WHO"));
		low.findViewById(R.id.negativeButton).performClick();
		assertFalse(low.isShowing());
		assertFalse(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		assertEquals("请选择支付方式~", toastAfter(() -> pay.findViewById(R.id.pay_sure).performClick()));
		assertEquals("5", server.store.user("10001").get("m_baobi"));
	}

	@Test
	public void phoneUserGivesPasswordAndServerRefusesWhatIsNoLongerLeft() throws Exception {
		// A copy of user 10001 under a phone-number id. This copy is the very map put into the
		// store, so reading it later sees the store's balance.
		Map<String, Object> phoneUser = new HashMap<>(server.store.user("10001"));
		phoneUser.put("m_userid", "13800000000");
		server.store.users.add(phoneUser);
		for (Map<String, Object> line : server.store.table("carts"))
			line.put("m_userid", "13800000000");
		logIn("13800000000");
		PayActivity pay = payFromCart(CartTabTest.openCart(), "100");
		pay.findViewById(R.id.baobi).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		View sure = password.findViewById(R.id.dialog_re_sure);
		sure.performClick();
		assertEquals("密码不能为空", Screens.text(password.findViewById(R.id.jp_unmatch)).trim());
		((EditText) password.findViewById(R.id.jp_psw)).setText("654321");
		sure.performClick();
		assertEquals("密码不匹配", Screens.text(password.findViewById(R.id.jp_unmatch)).trim());
		assertFalse(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		((EditText) password.findViewById(R.id.jp_psw)).setText("123456");
		sure.performClick();
		assertFalse(password.isShowing());
		assertTrue(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		int joined = server.store.table("joins").size();
		// meanwhile others took all but one of the band's period
		period("2", "9").put("m_leftno", "1");
		// The line needs 2 shares but only 1 remains, so the server refuses, naming the period.
		// Neither the balance nor the joins change.
		assertEquals("【第9期】小米手环2 剩余人次不足", toastAfter(() -> pay.findViewById(R.id.pay_sure).performClick()));
		assertFalse(pay.isFinishing());
		assertEquals("100", phoneUser.get("m_baobi"));
		assertEquals(joined, server.store.table("joins").size());
	}

	/**
	 * Overwrites on each match, so the result is the latest request of that method, or null if it
	 * was never sent.
	 */
	static Map<String, Object> lastRequest(SnatchServer server, String method) {
		Map<String, Object> found = null;
		for (Map<String, Object> r : server.requests)
			if (method.equals(r.get("JUDGEMETHOD")))
				found = r;
		return found;
	}

	@Test
	public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
		logIn("10001");
		View cart = CartTabTest.openCart();
		PayActivity pay = payFromCart(cart, "100");
		pay.findViewById(R.id.alipay).performClick();
		assertEquals("支付失败", toastAfter(() -> pay.findViewById(R.id.pay_sure).performClick()));
		assertFalse(pay.isFinishing());
		// The first tap fails at the Alipay step, yet the order is already submitted with pay flag
		// 2, stock-checked and signed for the cart's 8.
		assertEquals("2", lastRequest(server, "SNATCHTREATURE-SUBMITORDER").get("m_payflag"));
		String orderNo = (String) server.store.table("snatchorders").get(0).get("m_orderno");
		assertEquals(orderNo, lastRequest(server, "JUDGESTOCKNUM").get("m_orderno"));
		String signed = (String) lastRequest(server, "ALIPAY-SIGNPIDACCOUNT").get("m_content");
		assertTrue(signed.contains("out_trade_no=\"" + orderNo + "\"") && signed.contains("total_fee=\"8\""));
		assertEquals("100", server.store.user("10001").get("m_baobi"));
		assertEquals(3, server.store.table("carts").size());
		// only the test's own call pays
		PayTask.setNextResultStatus("9000");
		assertEquals("支付成功", toastAfter(() -> pay.findViewById(R.id.pay_sure).performClick()));
		assertTrue(pay.isFinishing());
		// The cart still holds its 3 lines, so a second pay screen opens from the same cart view.
		// With WeChat absent, the app asks for another way.
		PayActivity again = payFromCart(cart, "100");
		again.findViewById(R.id.wechatpay).performClick();
		assertEquals("请先安装微信或者选择其他支付方式", toastAfter(() -> again.findViewById(R.id.pay_sure).performClick()));
	}
}
