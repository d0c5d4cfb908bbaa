/*
 * Tests the goods detail screens against store data: what a normal or tour goods shows, the
 * parameter and comment panes with paged comments, sharing and the QQ contact link, and the spec
 * popup that adds to the cart or buys at once. openDetail starts DetailGoodsActivity with ID, SF
 * and GT extras and waits for its title; popup returns the content of the latest PopupWindow only
 * while it is showing, so a closed popup reads as null. Cart writes are checked in the store's
 * mallcarts table, purchases in the SBS extra handed to SubmitOrderActivity.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;
import com.xr.snatch.normalmall.goodsclassify.DetailTourActivity;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Goods detail, spec popup with add to cart and buy now. */
public class MallGoodsTest extends ServerTest {

	/**
	 * type becomes the GT extra: 1 for normal goods and 2 for tour goods in these tests.
	 */
	static DetailGoodsActivity openDetail(String id, String type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DetailGoodsActivity a = Robolectric.buildActivity(DetailGoodsActivity.class, new Intent(app, DetailGoodsActivity.class)
				.putExtra("ID", id).putExtra("SF", "AA").putExtra("GT", type)).setup().get();
		// A non-empty title marks the detail as loaded.
		Screens.waitFor(() -> Screens.text(a.findViewById(R.id.cd_title)).length() > 0);
		return a;
	}

	static String screen(Activity a) {
		return Screens.text(a.getWindow().getDecorView());
	}

	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null both when no popup was ever shown and once the latest one is dismissed.
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	@Test
	public void detailShowsGoodsParametersCommentsShareAndQq() throws Exception {
		DetailGoodsActivity a = openDetail("101", "1");
		String shown = screen(a);
		for (String s : new String[] {"荣耀8 4GB+64GB", "1999.00", "￥2299.00", "铂光金 4GB+64GB", "商家：荣耀官方旗舰店", "包邮"})
			assertTrue(s, shown.contains(s));
		a.findViewById(R.id.goods_parameter).performClick();
		assertTrue(screen(a).contains("屏幕：5.2英寸"));
		// One comment per page: the first load shows one comment and More fetches the second.
		server.store.pageSize = 1;
		a.findViewById(R.id.goods_discuss).performClick();
		Screens.waitFor(() -> screen(a).contains("手机很流畅，拍照清楚"));
		assertTrue(screen(a).contains("幸运星") && !screen(a).contains("物流快，包装好"));
		a.findViewById(R.id.more).performClick();
		Screens.waitFor(() -> screen(a).contains("物流快，包装好") && screen(a).contains("手机很流畅，拍照清楚"));
		// The tap sits inside the wait, so it is repeated until OnekeyShare records a shown share.
		Screens.waitFor(() -> { a.findViewById(R.id.share_iv).performClick(); return OnekeyShare.lastShown != null; });
		assertEquals("一元夺宝", OnekeyShare.lastShown.params.get("title"));
		a.findViewById(R.id.cd_shopqq).performClick();
		// The QQ contact opens a URI carrying the shop's QQ number as uin.
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800001"));
	}

	@Test
	public void tourDetailHidesFreightAndUnknownGoodsFails() throws Exception {
		// A mall home is built first so the static pager exists when the home button uses it.
		MallClassifyTest.openTab(0);
		DetailGoodsActivity a = openDetail("105", "2");
		// Tour goods relabel the parameter tab as the cost notes and hide the freight row.
		assertEquals("费用说明", Screens.text(a.findViewById(R.id.goods_parameter)).trim());
		assertEquals(View.GONE, a.findViewById(R.id.yunfeeLinear).getVisibility());
		a.findViewById(R.id.contact_qq).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800003"));
		a.findViewById(R.id.hdlt_home_ll).performClick();
		// The home button sets the mall pager to page 2 and closes the detail.
		assertEquals(2, com.xr.snatch.normalmall.NormalMallHomeFragmentActivity.mPager.getCurrentItem());
		assertTrue(a.isFinishing());

		// Unknown id 999, with no SF extra, must end in the not-found message.
		DetailGoodsActivity b = Robolectric.buildActivity(DetailGoodsActivity.class, new Intent()
				.putExtra("ID", "999").putExtra("GT", "1")).setup().get();
		Screens.waitFor(() -> screen(b).contains("商品不存在或已下架"));
	}

	@Test
	public void specPopupAddsToCartAndBuysNow() throws Exception {
		DetailGoodsActivity a = openDetail("101", "1");
		a.findViewById(R.id.add_to_car).performClick();
		popup().findViewById(R.id.addToCart).performClick();
		// Before login, adding is refused even ahead of the spec check.
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());

		logIn("10001");
		DetailGoodsActivity b = openDetail("101", "1");
		b.findViewById(R.id.add_to_car).performClick();
		popup().findViewById(R.id.addToCart).performClick();
		// Logged in but with no spec chosen, adding is refused.
		assertEquals("请选择规格参数~", ShadowToast.getTextOfLatestToast());
		popup().findViewById(1).performClick(); // 魅海蓝
		// Picking the spec with view id 1 switches the shown price to that spec's 2099.00.
		assertEquals("2099.00", Screens.text(b.findViewById(R.id.cd_price)).trim());
		popup().findViewById(R.id.plus).performClick();
		// Plus raised the quantity from 1 to 2 before this add.
		popup().findViewById(R.id.addToCart).performClick();
		Screens.waitFor(() -> "加入成功~".equals(ShadowToast.getTextOfLatestToast()));
		// A successful add closes the popup.
		assertNull(popup());
		Map<String, Object> line = server.store.table("mallcarts").get(0);
		// The stored line holds the user, spec 1012 and quantity 2.
		assertEquals("10001 1012 2", line.get("m_userid") + " " + line.get("m_guigeid") + " " + line.get("m_num"));

		b.findViewById(R.id.buy).performClick();
		// Buy now opens the popup afresh; spec id 0 at the starting quantity 1.
		popup().findViewById(0).performClick();
		popup().findViewById(R.id.buynow).performClick();
		Intent order = shadowOf(b).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		List<com.xr.snatch.bean.ShopBean> shops = order.getParcelableArrayListExtra("SBS");
		com.xr.snatch.bean.NMGoodsBean goods = (com.xr.snatch.bean.NMGoodsBean) shops.get(0).getSgoods().get(0);
		// The order carries shop 1, spec 1011, quantity 1 and that spec's price 1999.0.
		assertEquals("1 1011 1 1999.0", shops.get(0).getSid() + " " + goods.getGuigeid() + " " + goods.getGnum() + " " + goods.getGprice());
		assertNotNull(goods.getId());

		server.store.table("mallspecs").removeIf(spec -> "102".equals(spec.get("m_goodsid"))); // goods with no spec still show
		DetailGoodsActivity c = openDetail("102", "1");
		assertTrue(screen(c).contains("小米数码专营店"));
	}

	@Test
	public void tourDetailAddsQuantityToCartAndBuys() throws Exception {
		logIn("10001");
		// The tour detail is opened here with only ID and SF.
		DetailTourActivity a = Robolectric.buildActivity(DetailTourActivity.class, new Intent()
				.putExtra("ID", "105").putExtra("SF", "CC")).setup().get();
		Screens.waitFor(() -> screen(a).contains("桂林山水三日游"));
		assertTrue(screen(a).contains("899.00"));
		assertTrue(screen(a).contains("商家：畅游国际旅行社"));
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.goodsIntroduce)).getChildCount()); // m_description
		a.findViewById(R.id.goods_parameter).performClick();
		assertTrue(screen(a).contains("费用不含"));
		// Tour quantity starts at 1, so one tap on plus makes 2.
		a.findViewById(R.id.plus).performClick();
		a.findViewById(R.id.addcart).performClick();
		Screens.waitFor(() -> "加入成功~".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> line = server.store.table("mallcarts").get(0);
		// The stored line holds spec 1051, quantity 2 and shop 3.
		assertEquals("1051 2 3", line.get("m_guigeid") + " " + line.get("m_num") + " " + line.get("m_shopid"));
		a.findViewById(R.id.buy).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		com.xr.snatch.bean.ShopBean shop = (com.xr.snatch.bean.ShopBean) order.getParcelableArrayListExtra("SBS").get(0);
		com.xr.snatch.bean.NMGoodsBean goods = (com.xr.snatch.bean.NMGoodsBean) shop.getSgoods().get(0);
		// Buying passes shop 3, goods 105, quantity 2 and price 899.0 to the order.
		assertEquals("3 105 2 899.0", shop.getSid() + " " + goods.getId() + " " + goods.getGnum() + " " + goods.getGprice());
		a.findViewById(R.id.QQtalk).performClick();
		// The tour's QQ link carries the same number as the tour goods in the other detail test.
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("uin=800003"));
	}
}
