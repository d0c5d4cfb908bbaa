/*
 * Drives the my-orders screen tab by tab against the stub server and checks each row's state text
 * and actions, and what each action writes to the store's orders table. open builds the screen on
 * an INDEX tab and waits for shop text, an empty message or a login message. row climbs from an
 * order number to the view holding the orderall_cancel action, and tap clicks the clickable
 * ancestor of a shown text within it. Tests wait on the store through waitState and then on the
 * screen, because each action's reply reloads the list.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.usercenter.ordermanagement.GoodsEvaluateActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.pay.NormalMallPayActivity;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** My orders by state and the order actions. */
@Config(qualifiers = "h6000dp") // a long screen: every row of a page is laid out
public class OrderListTest extends ServerTest {

	/** Opens my orders on a tab, as the mall user centre does, and waits for the list or its empty message. */
	static MyOrderActivity open(int index) throws Exception {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("INDEX", index)).setup().get();
		// Any of these texts shows the first reply has been drawn: shop names on rows, the empty
		// message, or the login message when the session is refused.
		waitShown(a, "旗舰店", "专营店", "暂无", "登录");
		return a;
	}

	/** Taps a tab and runs the pager's page scroll (Robolectric draws no frames, which would run it). */
	static void showTab(Activity a, int tabId) {
		a.findViewById(tabId).performClick();
		// Forty rounds of 20 ms idling plus computeScroll, about 800 ms in all, carry the pager's
		// scroll to its end.
		for (int i = 0; i < 40; i++) {
			Screens.idleFor(20);
			a.findViewById(R.id.myorder_ViewPager).computeScroll();
		}
	}

	static String shown(Activity a) {
		return Screens.visibleText(a.getWindow().getDecorView());
	}

	static void waitShown(Activity a, String... any) throws Exception {
		// True as soon as any given text is on screen; with no texts given the condition is never
		// true.
		Screens.waitFor(() -> {
			for (String s : any)
				if (shown(a).contains(s))
					return true;
			return false;
		});
	}

	/** Clicks the shown view whose text is text, inside root (its row: the view holding it that also holds orderall_cancel). */
	static void tap(View root, String text) {
		// find returns the first shown TextView with exactly this text; the loop then climbs to
		// its first clickable ancestor, and a text with no clickable ancestor ends in an
		// exception.
		View v = find(root, text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	/** The row of an order on the shown page. */
	static View row(Activity a, String orderNo) {
		// Climbs from the order number's text view until the view contains an orderall_cancel
		// view, which marks a whole row; findViewById also checks the view itself.
		View v = find(a.getWindow().getDecorView(), orderNo);
		while (v.findViewById(R.id.orderall_cancel) == null)
			v = (View) v.getParent();
		return v;
	}

	static View find(View v, String text) {
		// Only shown TextViews, Buttons included, with exactly equal text match, so the pager's
		// hidden pages are skipped.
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

	static <T extends View> T first(View v, Class<T> type) {
		// Depth-first, root first; returns the first view of the given type, or null.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Clicks the button of the latest dialog whose text is text. */
	static void tapDialog(String text) {
		// Only Buttons inside the latest dialog are searched, so the dialog's message text never
		// matches.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	private static View button(View v, String text) {
		if (v instanceof android.widget.Button && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = button(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	static Map<String, Object> order(Store s, String orderNo) {
		// Null once the order has been deleted.
		return Store.find(s.table("orders"), "m_orderno", orderNo);
	}

	static void waitState(Store s, String orderNo, String state) throws Exception {
		// The null check comes first so that a deleted or not yet written order keeps the wait
		// going.
		Screens.waitFor(() -> order(s, orderNo) != null && state.equals(order(s, orderNo).get("m_state")));
	}

	@Test
	public void listsMyOrdersByTab() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(1);
		// 待支付: only my unpaid order, with its two actions
		assertTrue(shown(a).contains("202612010001\n"));
		assertFalse(shown(a).contains("202612010012"));
		View row = row(a, "202612010001");
		assertEquals("待支付", ((TextView) row.findViewById(R.id.orderall_waitstate)).getText().toString());
		assertEquals("取消订单", ((TextView) row.findViewById(R.id.orderall_cancel)).getText().toString());
		assertEquals("去付款", ((TextView) row.findViewById(R.id.orderall_payoff)).getText().toString());
		// 全部: every state, final states without the right button
		showTab(a, R.id.order_all);
		// The all tab is read only once a refund state's text is drawn.
		waitShown(a, "退款中");
		String all = shown(a);
		assertTrue(all.contains("已取消") && all.contains("同意退款") && all.contains("待收货"));
		// This final-state order has its right-hand button's layout gone, and its left button
		// deletes.
		assertEquals(View.GONE, row(a, "202612010006").findViewById(R.id.orderall_payoff_layout).getVisibility());
		assertEquals("删除订单", ((TextView) row(a, "202612010006").findViewById(R.id.orderall_cancel)).getText().toString());
	}

	@Test
	public void aRecreatedScreenShowsTheSameTab() throws Exception {
		logIn("10001");
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("INDEX", 1)).setup();
		waitShown(c.get(), "202612010001");
		// recreate rebuilds the activity, which must show the same INDEX tab with only the unpaid
		// order again.
		c.recreate();
		waitShown(c.get(), "202612010001");
		assertFalse(shown(c.get()).contains("202612010012"));
	}

	@Test
	public void pullUpAddsTheNextPage() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(0);
		View v = row(a, "202612010001");
		while (!(v instanceof PullToRefreshListView))
			v = (View) v.getParent();
		PullToRefreshListView list = (PullToRefreshListView) v;
		list.pullUp();
		waitShown(a, "202612010011");
		list.pullUp();
		// The wait ends once the server has received three requests and the list has stopped
		// refreshing; both orders are still shown afterwards, so the last pull-up removed nothing.
		Screens.waitFor(() -> server.requests.size() == 3 && !list.isRefreshing());
		assertTrue(shown(a).contains("202612010011") && shown(a).contains("202612010001"));
	}

	@Test
	public void emptyTabAndLoggedOutShowTheServerText() throws Exception {
		logIn("10003");
		assertTrue(shown(open(4)).contains("暂无相关订单"));
		// Changing the stored session makes the server refuse the client's session, and the list
		// shows the refusal text.
		server.store.user("10003").put("m_session", "other");
		assertTrue(shown(open(0)).contains("登录已失效"));
	}

	@Test
	public void cancelThenDeleteAnUnpaidOrder() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(1);
		tap(row(a, "202612010001"), "取消订单");
		// State 4 is cancelled, which empties the unpaid tab.
		waitState(server.store, "202612010001", "4");
		waitShown(a, "暂无相关订单");
		MyOrderActivity all = open(0);
		assertEquals("已取消", ((TextView) row(all, "202612010001").findViewById(R.id.orderall_waitstate)).getText().toString());
		tap(row(all, "202612010001"), "删除订单");
		// Deleting removes the row from the store and then from the list.
		Screens.waitFor(() -> order(server.store, "202612010001") == null && !shown(all).contains("202612010001"));
		// shown, even when a reply to an earlier test's screen lands after it with a toast of its own
		assertTrue(ShadowToast.showedToast("删除成功"));
	}

	@Test
	public void payOpensThePayScreenWithTheOrder() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(1);
		tap(row(a, "202612010001"), "去付款");
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(NormalMallPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("202612010001", pay.getStringExtra("OO"));
		ArrayList<ShopBean> shops = pay.getParcelableArrayListExtra("SBS");
		// The pay intent rebuilds SBS from the order: its shop id and its one goods.
		assertEquals("2", shops.get(0).getSid());
		assertEquals(1, shops.get(0).getSgoods().size());
	}

	@Test
	public void askRefundWithBaobiOrAnAccount() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(2);
		tap(row(a, "202612010002"), "申请退款");
		// For this order the dialog names the user's id as the refund account without asking.
		assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退款账号：10001"));
		tapDialog("提交");
		// State 6 is refund requested; the account is stored with a prefix naming the payment way.
		waitState(server.store, "202612010002", "6");
		assertEquals("宝币： 10001", order(server.store, "202612010002").get("m_account"));
		Screens.waitFor(() -> !shown(a).contains("202612010002"));
		// paid otherwise: the account is asked for, and required
		tap(row(a, "202612010003"), "申请退款");
		Dialog choice = ShadowDialog.getLatestDialog();
		tapDialog("确定");
		// An empty account keeps the dialog open and sets an error on the field.
		assertTrue(choice.isShowing());
		EditText account = first(choice.getWindow().getDecorView(), EditText.class);
		assertEquals("账号不能为空", account.getError().toString());
		account.setText("daren@pay.example");
		tapDialog("确定");
		waitState(server.store, "202612010003", "6");
		assertEquals("支付宝： daren@pay.example", order(server.store, "202612010003").get("m_account"));
	}

	@Test
	public void refundFollowUpsAndTheShopsQq() throws Exception {
		logIn("10001");
		order(server.store, "202612010003").put("m_state", "8"); // the shop refused its refund
		MyOrderActivity a = open(0);
		tap(row(a, "202612010009"), "联系客服");
		Intent qq = shadowOf(a).getNextStartedActivity();
		// The contact action starts an intent whose data carries the shop's contact number.
		assertEquals("http://wpa.qq.com/msgrd?v=3&uin=800001&site=qq&menu=yes", qq.getDataString());
		tap(row(a, "202612010009"), "确认收款");
		// State 9 is refund complete.
		waitState(server.store, "202612010009", "9");
		// the reload reaches the screen (another order read 退款完成 already) before the next tap
		Screens.waitFor(() -> "退款完成".equals(((TextView) row(a, "202612010009").findViewById(R.id.orderall_waitstate)).getText().toString()));
		tap(row(a, "202612010008"), "取消退款");
		tapDialog("确定");
		// Cancelling a refund returns the order to state 1.
		waitState(server.store, "202612010008", "1");
		Screens.waitFor(() -> !shown(a).contains("退款中"));
		// a refused refund offers the same cancel
		assertEquals("拒绝退款", ((TextView) row(a, "202612010003").findViewById(R.id.orderall_waitstate)).getText().toString());
		tap(row(a, "202612010003"), "取消退款");
		tapDialog("确定");
		// The refused refund, state 8, cancels to state 1 as well.
		waitState(server.store, "202612010003", "1");
	}

	@Test
	public void confirmReceiptThenEvaluate() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(3);
		tap(row(a, "202612010004"), "确认收货");
		waitState(server.store, "202612010004", "3");
		// The evaluation screen is started only after the receipt reply, so the test waits for the
		// intent before taking it.
		Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent evaluate = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		// The order travels to the evaluation screen as a serializable OrderBean under OB.
		assertEquals("202612010004", ((OrderBean) evaluate.getSerializableExtra("OB")).getOrderno());
		// The reload leaves this tab empty.
		waitShown(a, "暂无相关订单");
	}

	@Test
	public void aRefusedActionShowsTheServerText() throws Exception {
		logIn("10001");
		MyOrderActivity a = open(1);
		order(server.store, "202612010001").put("m_state", "4"); // cancelled meanwhile
		tap(row(a, "202612010001"), "取消订单");
		// The server refuses because the stored state already changed, and the state stays 4.
		Screens.waitFor(() -> "订单状态已改变，请刷新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", order(server.store, "202612010001").get("m_state"));
	}
}
