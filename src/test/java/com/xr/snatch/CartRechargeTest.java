/*
 * Follows the way from a too-low balance on the payment screen into RechargeActivity. The amount
 * and then the pay way are each required in turn, and a typed amount replaces the preset. A
 * successful Alipay result closes the recharge and the low-balance dialog, and the payment screen
 * then asks for the balance again.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.xr.snatch.pay.PayActivity;
import com.xr.snatch.usercenter.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Recharging 宝币 (RechargeActivity), opened from the payment's "balance too low" dialog. */
public class CartRechargeTest extends ServerTest {

	@Test
	public void rechargeOffersAmountsAndWaysAndStaysUnpaid() throws Exception {
		logIn("10001");
		server.store.user("10001").put("m_baobi", "5");
		// Pay way setting 1 leaves only Alipay offered, as the assertion on the WeChat button
		// checks.
		server.store.table("paysettings").get(0).put("m_payway", "1");
		PayActivity pay = CartPayTest.payFromCart(CartTabTest.openCart(), "5");
		pay.findViewById(R.id.baobi).performClick();
		Dialog low = ShadowDialog.getLatestDialog();
		low.findViewById(R.id.positiveButton).performClick();
		// The recharge intent is the one the dialog's positive button started; Robolectric only
		// records it, so the test builds the activity.
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		View root = recharge.getWindow().getDecorView(), submit = recharge.findViewById(R.id.ra_submit);
		Screens.waitFor(() -> Screens.text(root).contains("宝币：5") && recharge.findViewById(R.id.ra_alipay).isShown());
		assertFalse("Alipay only", recharge.findViewById(R.id.ra_wechatpay).isShown());
		assertEquals("请选择或填写金额~", CartPayTest.toastAfter(submit::performClick));
		recharge.findViewById(R.id.ra_rb1).performClick();
		// The first preset fills the amount field with 100.
		assertEquals("100", Screens.text(recharge.findViewById(R.id.ra_count)).trim());
		assertEquals("请选择充值方式~", CartPayTest.toastAfter(submit::performClick));
		// a typed amount instead of the preset
		recharge.findViewById(R.id.ra_otherED).performClick();
		assertFalse(((CheckBox) recharge.findViewById(R.id.ra_rb1)).isChecked());
		((EditText) recharge.findViewById(R.id.ra_otherED)).setText("30");
		recharge.findViewById(R.id.ra_alipay).performClick();
		assertEquals("支付失败", CartPayTest.toastAfter(submit::performClick));
		String signed = (String) CartPayTest.lastRequest(server, "ALIPAY-SIGNPIDACCOUNT").get("m_content");
		// The signed order carries the typed 30, and its trade number begins with the logged-in
		// user's id.
		assertTrue(signed.contains("total_fee=\"30\"") && signed.contains("out_trade_no=\"10001EE"));
		// only the test's own call pays; the payment screen hears of it and asks for the balance again
		PayTask.setNextResultStatus("9000");
		assertEquals("支付成功", CartPayTest.toastAfter(submit::performClick));
		assertTrue(recharge.isFinishing());
		assertFalse(low.isShowing());
		Screens.waitFor(() -> "SNATCHTREATURE-GETBAOBIUSERINFO".equals(server.requests.get(server.requests.size() - 1).get("JUDGEMETHOD")));
		// The store balance stays 5: the success shown here credits nothing in the store, and only
		// the balance request is checked.
		assertEquals("5", server.store.user("10001").get("m_baobi"));
	}
}
