/*
 * Exercises the mall cart tab, opened through MallClassifyTest.openTab(2), against cart rows
 * seeded straight into the store's mallcarts table. The helper row finds a goods line by its title
 * text and climbs two parents to the line's container, so a test can reach that line's check box,
 * minus, plus, body and delete button. The helper total reads the summed price of the selected
 * lines. Each test seeds, opens, waits for the load, taps, then checks the total, the toasts, the
 * store rows or the started Intent.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.entities.AddShoppingCartEventType;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Mall cart tab: load, select and total, quantity, delete, settle. */
public class MallCartTest extends ServerTest {

	/**
	 * Builds one mallcarts row under the column names the server reads; every row belongs to user
	 * 10001, so it shows only for that login.
	 */
	void cartLine(String id, String goods, String spec, String num, String shop) {
		Map<String, Object> line = new HashMap<>();
		// keys and values pair up by index, five of each.
		String[] keys = {"m_cartid", "m_goodsid", "m_guigeid", "m_num", "m_shopid"};
		String[] values = {id, goods, spec, num, shop};
		for (int i = 0; i < keys.length; i++)
			line.put(keys[i], values[i]);
		line.put("m_userid", "10001");
		server.store.table("mallcarts").add(line);
	}

	/** The cart row of the goods titled title. */
	static View row(Activity a, String title) {
		View list = a.findViewById(R.id.sclistview2);
		List<View> rows = new ArrayList<>();
		// findViewsWithText takes an ArrayList<View>; the raw cast lets the List declared above be
		// passed in.
		list.findViewsWithText((ArrayList<View>) (ArrayList) rows, title, View.FIND_VIEWS_WITH_TEXT);
		// The title view sits two levels below the line's root view; null means no line shows that
		// title, which the waits use to detect a deletion.
		return rows.isEmpty() ? null : (View) rows.get(0).getParent().getParent();
	}

	/** A tap, then the screen redraws as between two taps. */
	static void tap(View v) {
		v.performClick();
		// Runs posted UI work for 100 ms so the total is redrawn before anyone reads it.
		Screens.idleFor(100);
	}

	static String total(Activity a) {
		// trim drops whitespace around the rendered price.
		return Screens.text(a.findViewById(R.id.price2)).trim();
	}

	@Test
	public void cartLoadsSelectsTotalsChangesQuantityAndSettles() throws Exception {
		logIn("10001");
		cartLine("900001", "101", "1011", "1", "1");
		cartLine("900002", "102", "1021", "2", "2");
		NormalMallHomeFragmentActivity a = MallClassifyTest.openTab(2);
		// Every line starts selected, so the load is done once the earphone line shows and the
		// total is 1999 + 2 × 69 = 2137.0.
		Screens.waitFor(() -> row(a, "小米活塞耳机") != null && "2137.0".equals(total(a)));
		assertTrue(MallGoodsTest.screen(a).contains("小米数码专营店"));
		tap(row(a, "小米活塞耳机").findViewById(R.id.radiobutton));
		// Deselecting the earphones leaves 2137 − 2 × 69 = 1999.0.
		assertEquals("1999.0", total(a));
		tap(a.findViewById(R.id.radiobutton2)); // all on
		assertEquals("2137.0", total(a));
		tap(a.findViewById(R.id.radiobutton2)); // all off
		assertEquals("0.0", total(a));
		// Settling with nothing selected is refused by a toast and starts no screen.
		tap(a.findViewById(R.id.settle2));
		assertEquals("请选择要支付的商品~", ShadowToast.getTextOfLatestToast());

		tap(row(a, "荣耀8 4GB+64GB").findViewById(R.id.minus));
		// A quantity of 1 cannot be lowered.
		assertEquals("商品数量不能小于1~", ShadowToast.getTextOfLatestToast());
		tap(row(a, "荣耀8 4GB+64GB").findViewById(R.id.plus));
		// Plus sends the new quantity to the server; the wait ends once the first store row (goods
		// 101) holds 2 and the progress dialog has closed.
		Screens.waitFor(() -> "2".equals(server.store.table("mallcarts").get(0).get("m_num")) && !ShadowDialog.getLatestDialog().isShowing());
		// Extra idle time lets any late redraw happen before the total is read.
		Screens.idleFor(300);
		assertEquals("0.0", total(a)); // the change keeps the selection: the cart is not reloaded
		tap(row(a, "荣耀8 4GB+64GB").findViewById(R.id.radiobutton));
		// Reselecting the changed line gives 2 × 1999 = 3998.0.
		assertEquals("3998.0", total(a));
		tap(a.findViewById(R.id.settle2));
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		ArrayList<ShopBean> shops = order.getParcelableArrayListExtra("SBS");
		assertEquals(1, shops.size());
		com.xr.snatch.bean.NMGoodsBean goods = (com.xr.snatch.bean.NMGoodsBean) shops.get(0).getSgoods().get(0);
		// Only the selected line reaches the order: shop 1, spec 1011, quantity 2.
		assertEquals("1 1011 2", shops.get(0).getSid() + " " + goods.getGuigeid() + " " + goods.getGnum());
	}

	@Test
	public void cartLoggedOutOrEmptyShowsTheEmptyPageAndReloadsOnAdd() throws Exception {
		// No login here, so the cart has no user to load for.
		NormalMallHomeFragmentActivity a = MallClassifyTest.openTab(2);
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("去登录", Screens.text(a.findViewById(R.id.guangyiguang)).trim());
		tap(a.findViewById(R.id.guangyiguang));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(com.xr.snatch.usercenter.LoginActivity.class.getName(), login.getComponent().getClassName());
		// INDEX 7 tells the login where to return, which HomeTabsTest maps back to the mall cart.
		assertEquals(7, login.getIntExtra("INDEX", 0));
		assertTrue(a.isFinishing());

		logIn("10001");
		NormalMallHomeFragmentActivity b = MallClassifyTest.openTab(2);
		// Logged in with no lines, the empty page swaps the login label for the browse label.
		Screens.waitFor(() -> "逛一逛".equals(Screens.text(b.findViewById(R.id.guangyiguang)).trim()));
		assertEquals(View.VISIBLE, b.findViewById(R.id.empty_layout).getVisibility());
		cartLine("900001", "104", "1041", "3", "2");
		// The cart reloads on the add-to-cart event, so the seeded line appears only after this
		// post.
		EventBus.getDefault().post(new AddShoppingCartEventType("add"));
		// Three speakers at 199 each make 597.0.
		Screens.waitFor(() -> row(b, "便携蓝牙音箱") != null && "597.0".equals(total(b)));
		tap(b.findViewById(R.id.guangyiguang));
		// The browse button moves the mall pager to its first tab.
		assertEquals(0, NormalMallHomeFragmentActivity.mPager.getCurrentItem());
	}

	@Test
	public void cartEditDeletesLinesUntilEmpty() throws Exception {
		logIn("10001");
		cartLine("900001", "101", "1011", "1", "1");
		cartLine("900002", "102", "1021", "2", "2");
		NormalMallHomeFragmentActivity a = MallClassifyTest.openTab(2);
		Screens.waitFor(() -> row(a, "小米活塞耳机") != null);
		// Delete buttons stay hidden until edit mode is on.
		assertEquals(View.GONE, row(a, "小米活塞耳机").findViewById(R.id.delete).getVisibility());
		tap(row(a, "小米活塞耳机").findViewById(R.id.sclinear));
		// Tapping the body of the earphone line opens the detail of goods 102.
		assertEquals("102", shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
		tap(a.findViewById(R.id.editor2));
		tap(row(a, "小米活塞耳机").findViewById(R.id.delete));
		// Removing the earphone line leaves only the 1999 line in the total.
		Screens.waitFor(() -> row(a, "小米活塞耳机") == null && "1999.0".equals(total(a)));
		// The server dropped only the deleted line's row.
		assertEquals("900001", server.store.table("mallcarts").get(0).get("m_cartid"));
		tap(row(a, "荣耀8 4GB+64GB").findViewById(R.id.delete));
		// Deleting the last line brings the empty page back.
		Screens.waitFor(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertTrue(server.store.table("mallcarts").isEmpty());
		tap(a.findViewById(R.id.finish2));
		// Leaving edit mode shows the edit button again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.editor2).getVisibility());
	}
}
