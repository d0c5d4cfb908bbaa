package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.usercenter.ordermanagement.GoodsEvaluateActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.pay.NormalMallPayActivity;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** My orders by state (O4) and the order actions (O5). */
public class OrderListTest extends ServerTest {

	/** Opens my orders on a tab, as the mall user centre does, and waits for the list or its empty message. */
	static MyOrderActivity open(int index) throws Exception {
		RuntimeEnvironment.setQualifiers("h6000dp"); // a long screen: every row of a page is laid out
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("INDEX", index)).setup().get();
		waitShown(a, "亿人优选", "暂无", "登录");
		return a;
	}

	/** Taps a tab and runs the pager's page scroll (Robolectric draws no frames, which would run it). */
	static void showTab(Activity a, int tabId) {
		a.findViewById(tabId).performClick();
		for (int i = 0; i < 40; i++) {
			Screens.idleFor(20);
			a.findViewById(R.id.myorder_ViewPager).computeScroll();
		}
	}

	static String shown(Activity a) {
		return Screens.visibleText(a.getWindow().getDecorView());
	}

	static void waitShown(Activity a, String... any) throws Exception {
		Screens.waitFor(() -> {
			for (String s : any)
				if (shown(a).contains(s))
					return true;
			return false;
		});
	}

	/** Clicks the shown view whose text is text, inside root (its row: the view holding it that also holds orderall_cancel). */
	static void tap(View root, String text) {
		View v = find(root, text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	/** The row of an order on the shown page. */
	static View row(Activity a, String orderNo) {
		View v = find(a.getWindow().getDecorView(), orderNo);
		while (v.findViewById(R.id.orderall_cancel) == null)
			v = (View) v.getParent();
		return v;
	}

	static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static void tapDialog(String text) {
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	static Map<String, Object> order(Store s, String orderNo) {
		return Store.find(s.table("orders"), "m_orderno", orderNo);
	}

	static void waitState(Store s, String orderNo, String state) throws Exception {
		Screens.waitFor(() -> order(s, orderNo) != null && state.equals(order(s, orderNo).get("m_state")));
	}

	@Test
	public void listsMyOrdersByTab() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(1);
		// 待支付: only my unpaid order, with its two actions
		assertTrue(shown(a).contains("201612010001\n"));
		assertFalse(shown(a).contains("201612010012"));
		View row = row(a, "201612010001");
		assertEquals("待支付", ((TextView) row.findViewById(R.id.orderall_waitstate)).getText().toString());
		assertEquals("取消订单", ((TextView) row.findViewById(R.id.orderall_cancel)).getText().toString());
		assertEquals("去付款", ((TextView) row.findViewById(R.id.orderall_payoff)).getText().toString());
		// 全部: every state, final states without the right button
		showTab(a, R.id.order_all);
		waitShown(a, "退款中");
		String all = shown(a);
		assertTrue(all.contains("已取消") && all.contains("同意退款") && all.contains("待收货"));
		assertEquals(View.GONE, row(a, "201612010006").findViewById(R.id.orderall_payoff_layout).getVisibility());
		assertEquals("删除订单", ((TextView) row(a, "201612010006").findViewById(R.id.orderall_cancel)).getText().toString());
	}

	@Test
	public void emptyTabAndLoggedOutShowTheServerText() throws Exception {
		logIn("10003");
		assertTrue(shown(open(4)).contains("暂无相关订单"));
		server.store.user("10003").put("m_session", "other");
		assertTrue(shown(open(0)).contains("登录已失效"));
	}
}
