/*
 * Opens the evaluation screen from an order row, rates and comments a goods and submits, then
 * checks the store's reviews table, the order's state and the goods page's review list. evaluate
 * taps the row's evaluate action and builds the screen from the intent that tap started. The
 * second test covers the leave-confirmation dialog and server refusals, which keep the screen open
 * and store no review.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.GoodsEvaluateActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.stub.Store;
import com.xr.snatch.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Evaluate the goods of an order: one review per goods, kept where the goods' reviews are read. */
@Config(qualifiers = "h6000dp")
public class OrderEvaluateTest extends ServerTest {

	/**
	 * The orders screen must be on a tab that shows the order; the started intent is taken from
	 * its shadow.
	 */
	static GoodsEvaluateActivity evaluate(MyOrderActivity orders, String orderNo) {
		OrderListTest.tap(OrderListTest.row(orders, orderNo), "去评价");
		Intent opened = shadowOf(orders).getNextStartedActivity();
		return Robolectric.buildActivity(GoodsEvaluateActivity.class, opened).setup().get();
	}

	@Test
	public void evaluationIsKeptAmongTheGoodsReviews() throws Exception {
		logIn("10001");
		MyOrderActivity orders = OrderListTest.open(4);
		GoodsEvaluateActivity a = evaluate(orders, "202612010005");
		// Each goods row shows the name, the price with two decimals and the quantity on
		// consecutive lines.
		assertTrue(OrderListTest.shown(a).contains("荣耀8 4GB+64GB\n￥1999.00\nx1\n"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		((RatingBar) list.getChildAt(0).findViewById(R.id.ratingbar)).getChildAt(2).performClick();
		((EditText) list.getChildAt(0).findViewById(R.id.content_edt)).setText("屏幕很清楚");
		// Only the first row was rated, by clicking the rating bar's third child for 3 stars, and
		// given a text; the second goods is left untouched.
		a.findViewById(R.id.rightBtn).performClick();
		OrderListTest.tapDialog("确定");
		Screens.waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> phone = review(server.store, "202612010005", "101");
		assertEquals("3 屏幕很清楚", phone.get("m_star") + " " + phone.get("m_content"));
		// The untouched goods is stored with 5 stars, the rating it has without a click.
		assertEquals("5", review(server.store, "202612010005", "103").get("m_star"));
		// State 5 marks the order as evaluated.
		assertEquals("5", OrderListTest.order(server.store, "202612010005").get("m_state"));
		// the list that opened it is reloaded: the order has left 待评价
		Screens.waitFor(() -> !OrderListTest.shown(orders).contains("202612010005"));
		// the goods' page shows it among the reviews
		MyOrderActivity all = OrderListTest.open(0);
		// Tapping the goods name in the order row opens that goods' detail screen.
		OrderListTest.tap(OrderListTest.row(all, "202612010005"), "荣耀8 4GB+64GB");
		DetailGoodsActivity goods = Robolectric.buildActivity(DetailGoodsActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
		Screens.waitFor(() -> Screens.text(goods.findViewById(R.id.cd_title)).length() > 0);
		goods.findViewById(R.id.goods_discuss).performClick();
		// Reviews show the reviewer's name on its own line; waiting for it makes sure the review
		// list has loaded before the text is read.
		Screens.waitFor(() -> Screens.text(goods.getWindow().getDecorView()).contains("夺宝达人\n"));
		assertTrue(Screens.text(goods.getWindow().getDecorView()).contains("屏幕很清楚"));
	}

	/**
	 * Scans the reviews table for the row with both this order number and goods id; null when none
	 * matches.
	 */
	static Map<String, Object> review(Store s, String orderNo, String goodsId) {
		for (Map<String, Object> r : s.table("reviews"))
			if (orderNo.equals(r.get("m_orderno")) && goodsId.equals(r.get("m_goodsid")))
				return r;
		return null;
	}

	@Test
	public void leavingAsksFirstAndARefusalShowsTheServerText() throws Exception {
		logIn("10001");
		GoodsEvaluateActivity a = evaluate(OrderListTest.open(4), "202612010005");
		a.findViewById(R.id.leftBtn).performClick();
		OrderListTest.tapDialog("继续评价");
		assertEquals(false, a.isFinishing());
		OrderListTest.order(server.store, "202612010005").put("m_state", "5"); // evaluated meanwhile
		a.findViewById(R.id.rightBtn).performClick();
		OrderListTest.tapDialog("确定");
		// The server refuses the already evaluated order, its text is toasted and no review row is
		// written.
		Screens.waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(review(server.store, "202612010005", "101"));
		server.store.user("10001").put("m_session", "signed-in-elsewhere"); // any other refusal shows its text too
		a.findViewById(R.id.rightBtn).performClick();
		OrderListTest.tapDialog("确定");
		Screens.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// Leaving asks first, and only the leave button finishes the screen.
		a.findViewById(R.id.leftBtn).performClick();
		OrderListTest.tapDialog("离开");
		assertTrue(a.isFinishing());
	}
}
