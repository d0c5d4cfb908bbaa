/*
 * Tests the return-goods flow against the test server's store. applyScreen reaches the apply
 * screen through the order list's 申请退货 button, and myReturns opens the returns list and waits
 * until its rows have loaded. returnRow climbs from a status text up to the row that holds that
 * return's buttons. Each test logs in as user 10001, acts through the screens, and then checks
 * both the toasts and what the server wrote into the store's "returns" table or the order's goods
 * list. The store starts with three returns, so a newly applied return gets list id "4".
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderDrawbackActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.ReturnGoodsActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.SubmitDeliveryActivity;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Return goods: apply from an order, my returns and their actions, the return's courier info. */
@Config(qualifiers = "h6000dp")
public class OrderReturnTest extends ServerTest {

	/**
	 * Reads the return back from the server's store rather than from the screen, so assertions
	 * check what was persisted.
	 */
	static Map<String, Object> ret(Store s, String listId) {
		return Store.find(s.table("returns"), "m_listid", listId);
	}

	static ReturnGoodsActivity applyScreen() throws Exception {
		// Order 202612010005 must appear on the list that OrderListTest.open(4) shows, since the
		// next line looks up its row.
		MyOrderActivity orders = OrderListTest.open(4);
		OrderListTest.tap(OrderListTest.row(orders, "202612010005"), "申请退货");
		// Building the apply screen from the intent the tap started keeps whatever extras the list
		// put in it; getNextStartedActivity pops that intent, so a second call would not return
		// it.
		return Robolectric.buildActivity(ReturnGoodsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
	}

	static MyOrderDrawbackActivity myReturns() throws Exception {
		MyOrderDrawbackActivity a = Robolectric.buildActivity(MyOrderDrawbackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderDrawbackActivity.class)).setup().get();
		// Either shop name showing means the list reply has been bound to rows.
		OrderListTest.waitShown(a, "旗舰店", "专营店");
		return a;
	}

	/** The row of my returns that shows status. */
	static View returnRow(MyOrderDrawbackActivity a, String status) {
		// If two rows share the status, the row found here is the one whose buttons get tapped.
		View v = OrderListTest.find(a.getWindow().getDecorView(), status);
		// The status text sits deep inside the row, so this walks up parents until an ancestor
		// contains R.id.orderall_can, the first one that also holds the row's action buttons.
		while (v.findViewById(R.id.orderall_can) == null)
			v = (View) v.getParent();
		return v;
	}

	@Test
	public void applyToReturnOneGoods() throws Exception {
		logIn("10001");
		ReturnGoodsActivity a = applyScreen();
		// The goods show up in visibleText as name, price and quantity on successive lines.
		assertTrue(OrderListTest.shown(a).contains("荣耀8 4GB+64GB\n1999.00\n1\n"));
		// A submit before any reason is typed is refused with the toast checked next.
		a.findViewById(R.id.rebtn).performClick();
		assertEquals("请输入详细的说明~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.reedit)).setText("屏幕有坏点");
		a.findViewById(R.id.rebtn).performClick();
		// The reply comes on a worker thread; the screen finishes itself only after it succeeds.
		Screens.waitFor(a::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		// Three returns are seeded (the refusal test counts them), so this one is number "4".
		Map<String, Object> r = ret(server.store, "4");
		assertEquals("202612010005", r.get("m_orderno"));
		assertEquals("101", r.get("m_goodsid"));
		assertEquals("屏幕有坏点", r.get("m_reason"));
		List<Map<String, Object>> goods = (List<Map<String, Object>>) OrderListTest.order(server.store, "202612010005").get("m_goodsinfo");
		// Applying sets the goods' m_flag to "1"; the refusal test writes this same value to fake
		// an earlier application.
		assertEquals("1", goods.get(0).get("m_flag"));
		// it heads my returns; a goods being returned shows 退货中 in its order and leads to my returns
		MyOrderDrawbackActivity returns = myReturns();
		// The new return heads the list: shop, status 发起退货, then order number.
		assertTrue(OrderListTest.shown(returns).startsWith("返回\n联系客服\n荣耀官方旗舰店\n发起退货\n202612010005\n"));
		MyOrderActivity orders = OrderListTest.open(4);
		OrderListTest.tap(OrderListTest.row(orders, "202612010005"), "退货中");
		// Only the started screen's class is checked, not its extras.
		assertEquals(MyOrderDrawbackActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSecondApplicationIsRefused() throws Exception {
		logIn("10001");
		ReturnGoodsActivity a = applyScreen();
		List<Map<String, Object>> goods = (List<Map<String, Object>>) OrderListTest.order(server.store, "202612010005").get("m_goodsinfo");
		// The screen was opened before this write, so it still offers the form while the server
		// now sees the goods as already applied for.
		goods.get(0).put("m_flag", "1"); // applied meanwhile
		((EditText) a.findViewById(R.id.reedit)).setText("屏幕有坏点");
		a.findViewById(R.id.rebtn).performClick();
		Screens.waitFor(() -> "该商品已申请过退货".equals(ShadowToast.getTextOfLatestToast()));
		// Unlike a successful submit, the refusal leaves the screen open.
		assertFalse(a.isFinishing());
		// No row was inserted: the table keeps its three seeded returns.
		assertEquals(3, server.store.table("returns").size());
	}

	@Test
	public void cancelAReturnAndConfirmARefund() throws Exception {
		logIn("10001");
		MyOrderDrawbackActivity a = myReturns();
		OrderListTest.tap(returnRow(a, "发起退货"), "取消退货");
		OrderListTest.tapDialog("确定");
		// The list reloads after the cancel, so the row's status text changes to 退款取消; return 1's
		// flag becomes "8".
		Screens.waitFor(() -> OrderListTest.shown(a).contains("退款取消"));
		assertEquals("8", ret(server.store, "1").get("m_flag"));
		assertEquals("已取消退货", ShadowToast.getTextOfLatestToast());
		// The row in 商家退款 is return 3; confirming receipt sets its flag to "6".
		OrderListTest.tap(returnRow(a, "商家退款"), "确认收款");
		OrderListTest.tapDialog("确认收款");
		Screens.waitFor(() -> OrderListTest.shown(a).contains("已完成"));
		assertEquals("6", ret(server.store, "3").get("m_flag"));
		OrderListTest.tap(returnRow(a, "已完成"), "联系商家");
		// Return 3's merchant has no QQ, so only a toast appears and nothing is started.
		assertEquals("暂无商家QQ", ShadowToast.getTextOfLatestToast());
		OrderListTest.tap(returnRow(a, "退款取消"), "联系商家");
		// The cancelled return's merchant has one, and the started intent's data carries
		// uin=800001.
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800001&"));
	}

	@Test
	public void sendTheReturnsCourierInfo() throws Exception {
		logIn("10001");
		MyOrderDrawbackActivity returns = myReturns();
		OrderListTest.tap(returnRow(returns, "商家同意"), "填写快递");
		// The intent is kept so the result can be delivered back to the list below.
		Intent opened = shadowOf(returns).getNextStartedActivity();
		SubmitDeliveryActivity a = Robolectric.buildActivity(SubmitDeliveryActivity.class, opened).setup().get();
		// The form opens filled with the return's goods and its current courier 顺丰快递.
		assertTrue(OrderListTest.shown(a).contains("春秋款长袖连衣裙\n159.00\n顺丰快递\n"));
		((EditText) a.findViewById(R.id.dename)).setText("");
		a.findViewById(R.id.subbtn).performClick();
		assertEquals("快递名称不能为空~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.dename)).setText("圆通快递");
		a.findViewById(R.id.subbtn).performClick();
		// The tracking number is checked only after the name passes.
		assertEquals("请填写快递单号~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.deorderno)).setText("YT5000000005");
		a.findViewById(R.id.subbtn).performClick();
		Screens.waitFor(a::isFinishing);
		// 258 is the code the screen sets on success; the same code is handed to the list below.
		assertEquals(258, shadowOf(a).getResultCode());
		assertEquals("3", ret(server.store, "2").get("m_flag"));
		assertEquals("YT5000000005", ret(server.store, "2").get("m_postno"));
		// Robolectric does not route results between separately built activities, so the result is
		// delivered by hand, and that makes the list reload.
		shadowOf(returns).receiveResult(opened, 258, null);
		Screens.waitFor(() -> OrderListTest.shown(returns).contains("用户发货"));
		// The intent is unchanged, so the 圆通快递 shown on reopening must come from what the server
		// saved.
		assertEquals("圆通快递", Robolectric.buildActivity(SubmitDeliveryActivity.class, opened).setup().get().<EditText>findViewById(R.id.dename).getText().toString());
	}
}
