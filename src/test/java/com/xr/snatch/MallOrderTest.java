/*
 * Submits orders and pays them through the stub server, reading the store's orders table to see
 * what each submission wrote. order builds the SBS extra of one shop holding two units of a goods
 * priced 1999.0, which both the submit screen and the pay screen take, so their total is 3998.0.
 * The @Before hook empties the orders table so that lastOrder, the last row appended, is the
 * test's own order. The decimal-total test logs no one in and reads each total right after setup
 * without waiting for a reply.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;
import com.xr.snatch.pay.NormalMallPayActivity;
import com.xr.snatch.widget.NormalDialog;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Submit an order and pay it. */
public class MallOrderTest extends ServerTest {

	/** These tests count the orders they make: the seeded orders (seed-orders.json) are set aside. */
	@Before
	public void withoutSeededOrders() {
		// The store's list is cleared in place before each test.
		server.store.table("orders").clear();
	}

	/** SBS as the detail's buy-now or the cart's settle builds it: shop 1 with 2 × 荣耀8 铂光金. */
	static Intent order(Class<?> screen) {
		NMGoodsBean g = new NMGoodsBean();
		g.setId("101");
		g.setTitle("荣耀8 4GB+64GB");
		g.setGuigeid("1011");
		g.setGnum(2);
		g.setGprice(1999.0);
		ShopBean shop = new ShopBean();
		shop.setSid("1");
		shop.setSname("荣耀官方旗舰店");
		List<NMGoodsBean> goods = new ArrayList<>();
		goods.add(g);
		shop.setSgoods(goods);
		ArrayList<ShopBean> shops = new ArrayList<>();
		shops.add(shop);
		// The target is named by package and class name rather than through a context, and the
		// shop list travels as a parcelable ArrayList under the key SBS.
		return new Intent().setClassName("com.xr.snatch", screen.getName()).putParcelableArrayListExtra("SBS", shops);
	}

	List<Map<String, Object>> orders() {
		return server.store.table("orders");
	}

	Map<String, Object> lastOrder() {
		// Throws on an empty table, so it is called only after a submission has appended a row.
		return orders().get(orders().size() - 1);
	}

	@Test
	public void submitOrderStoresItAndOffersPayNow() throws Exception {
		logIn("10001");
		// A cart row for the same goods, spec and shop, so the test can show that submitting
		// removes it; Map.of is immutable, so it is copied into a HashMap the store can change.
		server.store.table("mallcarts").add(new java.util.HashMap<>(Map.of("m_cartid", "900001", "m_userid", "10001",
				"m_goodsid", "101", "m_guigeid", "1011", "m_num", "2", "m_shopid", "1")));
		SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, order(SubmitOrderActivity.class)).setup().get();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("张三"));
		assertTrue(MallGoodsTest.screen(a).contains("收获地址：广东省深圳市 南山区 科技园路1号"));
		// 2 × 1999.0 = 3998.0, shown in a double's string form.
		assertEquals("3998.0", Screens.text(a.findViewById(R.id.totalMoney)).trim());
		a.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
		Map<String, Object> o = lastOrder();
		// State 0, the price with two decimals and the shop's name are what the server stored for
		// this user.
		assertEquals("10001 0 3998.00 荣耀官方旗舰店", o.get("m_userid") + " " + o.get("m_state") + " " + o.get("m_realprice") + " " + o.get("m_shopname"));
		assertEquals("2", ((Map) ((List) o.get("m_goodsinfo")).get(0)).get("m_num"));
		// Submitting emptied the cart of the ordered goods.
		assertTrue(server.store.table("mallcarts").isEmpty());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick(); // 去支付
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(NormalMallPayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen receives the stored order number under OO.
		assertEquals(o.get("m_orderno"), pay.getStringExtra("OO"));
	}

	@Test
	public void totalsOfDecimalPricesAreExact() throws Exception {
		for (Class<? extends Activity> screen : List.of(SubmitOrderActivity.class, NormalMallPayActivity.class)) {
			Intent i = order(screen);
			// The bean is read back from the intent and changed before the screen is built from
			// it.
			NMGoodsBean g = (NMGoodsBean) ((ShopBean) i.getParcelableArrayListExtra("SBS").get(0)).getSgoods().get(0);
			g.setGprice(19.9);
			g.setGnum(3);
			Activity a = Robolectric.buildActivity(screen, i).setup().get();
			// Plain double multiplication of 19.9 by 3 gives 59.699999999999996, so the expected
			// 59.7 shows the total is not printed from that product.
			assertEquals("59.7", Screens.text(a.findViewById(R.id.totalMoney)).trim());
		}
	}

	@Test
	public void submitOrderWithoutAddressIsRefusedUntilOneIsAddedAndPayLaterCloses() throws Exception {
		logIn("10002");
		SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, order(SubmitOrderActivity.class)).setup().get();
		int before = orders().size();
		// User 10002 gets no address in the reply, so the address block hides and the no-address
		// block shows.
		Screens.waitFor(() -> a.findViewById(R.id.addrlinear).getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.noaddrlinear).getVisibility());
		a.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> "请先添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal stored no order.
		assertEquals(before, orders().size());

		a.findViewById(R.id.addnewaddr).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(com.xr.snatch.usercenter.AddAddressActivity.class.getName(), add.getComponent().getClassName());
		// The new address copies the first stored one with owner, id and name changed, so the
		// reload after the result finds an address for user 10002.
		Map<String, Object> address = new java.util.HashMap<>(server.store.table("addresses").get(0));
		address.put("m_userid", "10002");
		address.put("m_Getaddressid", "2");
		address.put("m_Getname", "李四");
		server.store.table("addresses").add(address);
		// Delivering RESULT_OK for the add-address screen makes the submit screen load addresses
		// again.
		shadowOf(a).receiveResult(add, android.app.Activity.RESULT_OK, null);
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("李四"));
		a.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 稍后支付
		assertTrue(a.isFinishing());
		// Paying later finishes the screen, but the order was already stored with the new address
		// id 2.
		assertEquals("10002 2", lastOrder().get("m_userid") + " " + lastOrder().get("m_addressid"));
	}

	@Test
	public void payScreenAsksForAWayAndAlipayAnswersUnpaidUnlessPaid() throws Exception {
		logIn("10001");
		NormalMallPayActivity a = Robolectric.buildActivity(NormalMallPayActivity.class,
				order(NormalMallPayActivity.class).putExtra("OO", "202612160001")).setup().get();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("张三"));
		assertEquals("3998.0", Screens.text(a.findViewById(R.id.totalMoney)).trim());
		a.findViewById(R.id.btn_pay).performClick();
		// No payment way is chosen yet, so the click only shows a toast.
		assertEquals("请选择支付方式~", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.alipay).performClick();
		a.findViewById(R.id.btn_pay).performClick();
		// Unless told otherwise the payment task answers with a status other than success, so the
		// screen reports failure and stays open.
		Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The last request the server received carries the signed order string in m_content; its
		// trade number and total must match the order.
		String signed = (String) server.requests.get(server.requests.size() - 1).get("m_content");
		assertTrue(signed.contains("out_trade_no=\"202612160001\"") && signed.contains("total_fee=\"3998.0\""));
		assertTrue(!a.isFinishing());

		// 9000 is set as the next result status, which the assertions below expect to count as
		// success.
		PayTask.setNextResultStatus("9000");
		a.findViewById(R.id.btn_pay).performClick();
		Screens.waitFor(a::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Result code 4 with PO true tells the caller the order is paid.
		assertEquals(4, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("PO", false));
	}

	@Test
	public void orderScreenAfterPayingClosesOrOffersToPayAgain() throws Exception {
		logIn("10001");
		SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, order(SubmitOrderActivity.class)).setup().get();
		Screens.waitFor(() -> MallGoodsTest.screen(a).contains("张三"));
		a.findViewById(R.id.payBtn).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 去支付
		Intent pay = shadowOf(a).getNextStartedActivity();
		// Result code 4 with PO false is answered with a retry dialog instead of closing.
		shadowOf(a).receiveResult(pay, 4, new Intent().putExtra("PO", false));
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(Screens.text(retry.getWindow().getDecorView()).contains("支付遇到问题？"));
		retry.findViewById(R.id.positiveButton).performClick(); // 继续支付
		Intent again = shadowOf(a).getNextStartedActivity();
		// The retry reopens the pay screen for the same order number.
		assertEquals(pay.getStringExtra("OO"), again.getStringExtra("OO"));
		shadowOf(a).receiveResult(again, 4, new Intent().putExtra("PO", true));
		// A paid result closes the order screen.
		assertTrue(a.isFinishing());
	}
}
