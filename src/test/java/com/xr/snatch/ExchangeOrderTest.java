/*
 * Tests exchange orders paid with 宝币 against the stub server's store. payIntent builds the pay
 * screen's shop and goods extras, openPay waits until balance and address have loaded, and orderOf
 * finds a user's order added during the test. The cases are a direct pay, a short balance refused
 * first on screen and then by the server, a missing address, an order submitted first and paid
 * later, an unpaid return, and a phone-named account's password check. Each checks both the screen
 * and the store's balance, orders or log.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.entities.PayEventType;
import com.xr.snatch.normalmall.specialgoods.ExchangeNormalMallPayActivity;
import com.xr.snatch.normalmall.specialgoods.ExchangeSubmitOrderActivity;
import com.xr.snatch.usercenter.RechargeActivity;
import com.xr.snatch.widget.NormalDialog;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An exchange order paid with 宝币: the balance is taken and the order recorded, or the pay is refused. */
public class ExchangeOrderTest extends ServerTest {

	/** These tests count the orders they make: the seeded orders (seed-orders.json) are set aside. */
	@Before
	public void withoutSeededOrders() {
		server.store.table("orders").clear();
	}

	/** The pay screen as the exchange detail's "buy now" opens it: one shop holding the goods with its spec. */
	static Intent payIntent(String goodsId, String specId, int num, double price) {
		// The goods line carries what the detail's popup hands on: id, spec, count and unit price,
		// with a title made from the id.
		NMGoodsBean goods = new NMGoodsBean();
		goods.setId(goodsId);
		goods.setTitle("goods " + goodsId);
		goods.setGuigeid(specId);
		goods.setGnum(num);
		goods.setGprice(price);
		ShopBean shop = new ShopBean();
		shop.setSid("9");
		shop.setSname("商家：宝币兑换中心");
		// putParcelableArrayListExtra takes an ArrayList, hence the ArrayList wraps around List.of
		// for both the goods and the shop.
		shop.setSgoods(new ArrayList<>(List.of(goods)));
		return new Intent(RuntimeEnvironment.getApplication(), ExchangeNormalMallPayActivity.class)
				.putParcelableArrayListExtra("SBS", new ArrayList<>(List.of(shop)));
	}

	static ExchangeNormalMallPayActivity openPay(Intent intent) throws Exception {
		ExchangeNormalMallPayActivity pay = Robolectric.buildActivity(ExchangeNormalMallPayActivity.class, intent).setup().get();
		// Balance and address arrive by separate requests, so both are waited for; 张三 appears once
		// the address has loaded.
		Screens.waitFor(() -> Screens.text(pay.getWindow().getDecorView()).contains("您的宝币剩余："));
		Screens.waitFor(() -> Screens.text(pay.getWindow().getDecorView()).contains("张三"));
		return pay;
	}

	/** How many orders the seeds hold: the orders a test makes come after them. */
	int seeded;

	@Before
	public void countSeededOrders() {
		seeded = server.store.table("orders").size();
	}

	/** The user's first order made in this test, or null. */
	static Map<String, Object> orderOf(ExchangeOrderTest t, String userId) {
		List<Map<String, Object>> orders = t.server.store.table("orders");
		// subList from seeded skips the orders already present when counted; the match compares
		// m_userid as a string.
		return orders.subList(t.seeded, orders.size()).stream().filter(o -> userId.equals(o.get("m_userid"))).findFirst().orElse(null);
	}

	@Test
	public void payWithBaobiTakesBalanceAndRecordsOrder() throws Exception {
		logIn("10001");
		ExchangeNormalMallPayActivity pay = openPay(payIntent("201", "2011", 2, 30));
		String shown = Screens.text(pay.getWindow().getDecorView());
		// 2 pieces at 30 give the 60.0 total, shown beside a balance of 100.
		assertTrue(shown.contains("您的宝币剩余：100") && shown.contains("收获地址：广东省深圳市 南山区 科技园路1号") && shown.contains("60.0"));
		pay.findViewById(R.id.baobi).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		pay.findViewById(R.id.btn_pay).performClick();
		Screens.waitFor(pay::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// Result code 4 with PO true is how the pay screen reports a paid order to its caller; the
		// submit test feeds this same result back.
		assertEquals(4, shadowOf(pay).getResultCode());
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("PO", false));

		// 100 less 60 leaves 40, and the newest log entry records -60 for the same user.
		assertEquals("40", server.store.user("10001").get("m_baobi"));
		Map<String, Object> order = orderOf(this, "10001");
		assertEquals("1", order.get("m_state"));
		assertEquals("A", order.get("m_onlinepayway"));
		// The order is stored as paid, state 1, with pay way A and the real price to two decimals.
		assertEquals("60.00", order.get("m_realprice"));
		assertEquals("2", ((List<Map<String, Object>>) order.get("m_goodsinfo")).get(0).get("m_num"));
		Map<String, Object> log = server.store.table("baobilog").get(server.store.table("baobilog").size() - 1);
		assertEquals("10001", log.get("m_userid"));
		assertEquals("-60", log.get("m_money"));
	}

	@Test
	public void shortBalanceIsRefusedOnScreenAndByServer() throws Exception {
		logIn("10001");
		// 150 for one piece exceeds the balance of 100.
		ExchangeNormalMallPayActivity pay = openPay(payIntent("202", "2021", 1, 150));
		pay.findViewById(R.id.baobi).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("宝币余额不足，请充值~", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertFalse(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		pay.findViewById(R.id.btn_pay).performClick();
		// With the box unticked, pay sends no submit request at all.
		assertFalse(server.requests.stream().anyMatch(r -> "DUIHUAN-SUBMITORDER".equals(r.get("JUDGEMETHOD"))));
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent recharge = shadowOf(pay).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("pay", recharge.getStringExtra("WHO"));
		// back from a recharge (its pay event) the balance is asked again
		server.store.user("10001").put("m_baobi", "120");
		// The balance is raised to 120 in the store before the event, so the reloaded label can
		// show it.
		EventBus.getDefault().post(new PayEventType("OK"));
		Screens.waitFor(() -> Screens.text(pay.getWindow().getDecorView()).contains("您的宝币剩余：120"));

		// the box ticked by its label skips the check: the server refuses and keeps the balance
		pay.findViewById(R.id.baobi_linear).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Screens.waitFor(() -> "宝币余额不足，请充值~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("120", server.store.user("10001").get("m_baobi"));
		assertEquals(null, orderOf(this, "10001"));
		// 120 is still below 150: exactly one submit reached the server, which refused it, leaving
		// balance and orders as they were.
		assertEquals(1, server.requests.stream().filter(r -> "DUIHUAN-SUBMITORDER".equals(r.get("JUDGEMETHOD"))).count());
	}

	@Test
	public void noAddressShowsAddRowAndServerRefusesTheOrder() throws Exception {
		logIn("10001");
		// With no addresses, the pay screen swaps the address row for the add-address row.
		server.store.table("addresses").clear();
		ExchangeNormalMallPayActivity pay = Robolectric.buildActivity(ExchangeNormalMallPayActivity.class, payIntent("201", "2011", 1, 30)).setup().get();
		Screens.waitFor(() -> pay.findViewById(R.id.addrlinear).getVisibility() != android.view.View.VISIBLE);
		assertTrue(pay.findViewById(R.id.noaddrlinear).isShown());
		Screens.waitFor(() -> Screens.text(pay.getWindow().getDecorView()).contains("您的宝币剩余：100"));
		pay.findViewById(R.id.baobi).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// The order is refused for want of an address, and the balance stays 100.
		Screens.waitFor(() -> "请先添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", server.store.user("10001").get("m_baobi"));
		pay.findViewById(R.id.noaddrlinear).performClick();
		// Tapping the add row opens the address editor.
		assertEquals("com.xr.snatch.usercenter.AddAddressActivity", shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void submittedOrderIsPaidOnceByThePayScreen() throws Exception {
		logIn("10001");
		Intent extras = payIntent("201", "2011", 2, 30);
		ExchangeSubmitOrderActivity submit = Robolectric.buildActivity(ExchangeSubmitOrderActivity.class, extras).setup().get();
		Screens.waitFor(() -> Screens.text(submit.getWindow().getDecorView()).contains("张三"));
		// The submit screen shows the same 2 × 30 = 60.0 in 宝币.
		assertTrue(Screens.text(submit.getWindow().getDecorView()).contains("宝币：  \n60.0"));
		submit.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
		Map<String, Object> order = orderOf(this, "10001");
		// Submitting records the order unpaid, state 0, before any payment.
		assertEquals("0", order.get("m_state"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 去支付
		Intent payOpened = shadowOf(submit).getNextStartedActivity();
		// The pay screen receives the new order number as OO, so it pays that order rather than
		// making another.
		assertEquals(order.get("m_orderno"), payOpened.getStringExtra("OO"));

		ExchangeNormalMallPayActivity pay = openPay(payOpened);
		pay.findViewById(R.id.baobi).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Screens.waitFor(pay::isFinishing);
		// The test holds the store's own order map, so the state changing to 1 shows the pay. The
		// order count rising by only one proves no second order was made.
		assertEquals("1", order.get("m_state"));
		assertEquals(seeded + 1, server.store.table("orders").size());
		assertEquals("40", server.store.user("10001").get("m_baobi"));
		// Robolectric does not deliver activity results by itself, so the pay screen's result is
		// handed to the submit screen, which then finishes.
		shadowOf(submit).receiveResult(payOpened, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(submit.isFinishing());
	}

	@Test
	public void unpaidReturnOffersToPayAgainAndAPaidOrderIsNotPaidTwice() throws Exception {
		logIn("10001");
		ExchangeSubmitOrderActivity submit = Robolectric.buildActivity(ExchangeSubmitOrderActivity.class, payIntent("201", "2011", 1, 30)).setup().get();
		Screens.waitFor(() -> Screens.text(submit.getWindow().getDecorView()).contains("张三"));
		submit.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent payOpened = shadowOf(submit).getNextStartedActivity();
		// back from the pay screen without paying: continue or pay later
		shadowOf(submit).receiveResult(payOpened, 4, new Intent().putExtra("PO", false));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("支付遇到问题？\n您可以继续支付或者在订单管理里面继续支付。", message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 以后支付
		assertTrue(submit.isFinishing());
		assertEquals("0", orderOf(this, "10001").get("m_state"));

		// Marking the order paid in the store makes a second pay with the same OO refused, and no
		// 宝币 is taken.
		orderOf(this, "10001").put("m_state", "1");
		ExchangeNormalMallPayActivity pay = openPay(payOpened);
		pay.findViewById(R.id.baobi).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Screens.waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", server.store.user("10001").get("m_baobi"));
	}

	@Test
	public void accountNamedByPhoneConfirmsWithItsPassword() throws Exception {
		Map<String, Object> phoneUser = new HashMap<>(server.store.user("10001"));
		phoneUser.put("m_userid", "13800000000");
		server.store.users.add(phoneUser);
		// The address follows the phone-named user, so openPay's wait for the address name can
		// succeed.
		server.store.table("addresses").get(0).put("m_userid", "13800000000");
		logIn("13800000000");
		ExchangeNormalMallPayActivity pay = openPay(payIntent("201", "2011", 1, 30));
		pay.findViewById(R.id.baobi).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For a phone-named account the box stays unticked until the password dialog accepts
		// 123456.
		assertFalse(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		((EditText) dialog.findViewById(R.id.jp_psw)).setText("123456");
		dialog.findViewById(R.id.dialog_re_sure).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.pay_baobi)).isChecked());
		assertFalse(dialog.isShowing());
	}
}
