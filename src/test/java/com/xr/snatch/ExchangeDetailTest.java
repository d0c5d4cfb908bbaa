/*
 * Tests the exchange goods detail as the exchange mall opens it: the shown goods, its parameter
 * and comment tabs, and the QQ contact. It then checks that the spec and quantity chosen in the
 * popup reach the 宝币 pay intent. Last, it checks the server's message for goods it does not know.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.specialgoods.ExchangeDetailGoodsActivity;
import com.xr.snatch.normalmall.specialgoods.ExchangeMallActivity;
import com.xr.snatch.normalmall.specialgoods.ExchangeNormalMallPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The exchange goods detail: goods, parameters, comments, QQ; the spec and quantity popup hands the choice to the 宝币 pay. */
public class ExchangeDetailTest extends ServerTest {

	/** The detail as the exchange mall opens it for the goods in grid cell `position`. */
	static ExchangeDetailGoodsActivity openFromMall(int position) throws Exception {
		ExchangeMallActivity mall = ExchangeZonesTest.zone(ExchangeMallActivity.class, new Intent(), "智能电饭煲");
		Intent opened = ExchangeZonesTest.tap(mall, R.id.exchange_gridView, position);
		ExchangeDetailGoodsActivity a = Robolectric.buildActivity(ExchangeDetailGoodsActivity.class, opened).setup().get();
		// A filled-in title marks the detail as loaded, so tests can read the screen right away.
		Screens.waitFor(() -> Screens.text(a.findViewById(R.id.cd_title)).length() > 0);
		return a;
	}

	static String screen(Activity a) {
		return Screens.text(a.getWindow().getDecorView());
	}

	@Test
	public void detailShowsGoodsParametersCommentsAndShopQq() throws Exception {
		ExchangeDetailGoodsActivity a = openFromMall(0);
		String shown = screen(a);
		for (String s : new String[] {"小米手环2", "30", "￥39", "黑色", "商家：宝币兑换中心", "包邮"})
			assertTrue(s, shown.contains(s + "\n"));
		a.findViewById(R.id.goods_parameter).performClick();
		assertTrue(screen(a).contains("续航：20天"));
		a.findViewById(R.id.goods_discuss).performClick();
		Screens.waitFor(() -> screen(a).contains("手环很好用，续航久"));
		a.findViewById(R.id.goods_talk).performClick();
		// The talk button and the contact button both open a QQ link carrying the same shop
		// number.
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800800"));
		a.findViewById(R.id.contact_qq).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800800"));
	}

	@Test
	public void specPopupHandsChosenSpecAndQuantityToBaobiPay() throws Exception {
		logIn("10001");
		ExchangeDetailGoodsActivity a = openFromMall(0);
		a.findViewById(R.id.buy_now).performClick();
		MallGoodsTest.popup().findViewById(R.id.buynow).performClick();
		// Without a spec chosen, the buy button only toasts and leaves the popup open for the next
		// steps.
		assertEquals("请选择规格参数~", ShadowToast.getTextOfLatestToast());
		MallGoodsTest.popup().findViewById(1).performClick(); // 蓝色
		// Choosing the blue spec switches the detail to that spec's prices, 35 and ￥45.
		assertEquals("35", Screens.text(a.findViewById(R.id.cd_price)).trim());
		assertEquals("￥45", Screens.text(a.findViewById(R.id.prime_price)).trim());
		// Minus at 1 keeps the count at 1, so a single plus gives 2.
		MallGoodsTest.popup().findViewById(R.id.mins).performClick(); // stays at 1
		MallGoodsTest.popup().findViewById(R.id.plus).performClick();
		assertEquals("2", Screens.text(MallGoodsTest.popup().findViewById(R.id.goodsCounts)).trim());
		MallGoodsTest.popup().findViewById(R.id.buynow).performClick();
		assertNull(MallGoodsTest.popup());
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(ExchangeNormalMallPayActivity.class.getName(), pay.getComponent().getClassName());
		List<ShopBean> shops = pay.getParcelableArrayListExtra("SBS");
		NMGoodsBean goods = (NMGoodsBean) shops.get(0).getSgoods().get(0);
		// Shop 9 holds goods 201 with spec 2012, 2 pieces at the blue spec's 35.
		assertEquals("9 201 2012 2 35.0", shops.get(0).getSid() + " " + goods.getId() + " " + goods.getGuigeid() + " " + goods.getGnum() + " " + goods.getGprice());
	}

	@Test
	public void unknownGoodsShowsServerMessage() throws Exception {
		// Goods 999 with the same SF and GT extras the mall passes; the server's refusal text is
		// then shown on screen.
		ExchangeDetailGoodsActivity b = Robolectric.buildActivity(ExchangeDetailGoodsActivity.class,
				new Intent().putExtra("ID", "999").putExtra("SF", "AA").putExtra("GT", "1")).setup().get();
		Screens.waitFor(() -> screen(b).contains("商品不存在或已下架"));
	}
}
