package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The cart tab (tab 3 of the snatch home): the user's lines, quantity, edit and delete, select all, total. */
public class CartTabTest extends ServerTest {

	/** The snatch home, then a tap on its cart tab. */
	static View openCart() throws Exception {
		Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		HomeFragmentActivity.mIndicator.getChildAt(3).performClick();
		return ((FragmentListPagerAdapter) HomeFragmentActivity.mPager.getAdapter()).getItem(3).getView();
	}

	/** The i-th line as the list shows it */
	static View row(View cart, int i) throws Exception {
		ListView list = (ListView) cart.findViewById(R.id.shopgoodslist);
		Screens.waitFor(() -> list.getChildCount() > 0);
		list.setSelection(i);
		Screens.waitFor(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition());
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static Map<String, Object> line(Store store, String cartId) {
		return Store.find(store.table("carts"), "m_cartid", cartId);
	}

	@Test
	public void cartListsLinesAndChangesQuantities() throws Exception {
		logIn("10001");
		View cart = openCart();
		Screens.waitFor(() -> Screens.text(cart).contains("共需8宝币"));
		assertTrue(Screens.text(cart).contains("总共参与3件商品，共需8宝币"));
		assertTrue(Screens.text(row(cart, 0)).contains("【第9期】小米手环2"));
		assertTrue(Screens.text(row(cart, 0)).contains("37"));
		// + on the first line: 2 → 3, sent to the server and into the total
		row(cart, 0).findViewById(R.id.jia).performClick();
		Screens.waitFor(() -> "3".equals(line(server.store, "1").get("m_num")));
		Screens.waitFor(() -> Screens.text(cart).contains("共需9宝币"));
		// 包尾: all that remain of the second line's period (62)
		row(cart, 1).findViewById(R.id.alllast).performClick();
		Screens.waitFor(() -> "62".equals(line(server.store, "2").get("m_num")));
		// typed: above what remains is capped, empty counts as 1
		((EditText) row(cart, 2).findViewById(R.id.num)).setText("500");
		Screens.waitFor(() -> "120".equals(line(server.store, "3").get("m_num")));
		((EditText) row(cart, 2).findViewById(R.id.num)).setText("");
		Screens.waitFor(() -> "1".equals(line(server.store, "3").get("m_num")));
		for (int button : new int[] {R.id.jian, R.id.jia, R.id.alllast}) // taps on the empty field change nothing
			row(cart, 2).findViewById(button).performClick();
		assertEquals("", Screens.text(row(cart, 2).findViewById(R.id.num)).trim());
		// the empty field sent 1 already: wait for this edit's own request
		int before = server.requests.size();
		((EditText) row(cart, 2).findViewById(R.id.num)).setText("1");
		Screens.waitFor(() -> server.requests.stream().skip(before).anyMatch(r -> "1".equals(r.get("m_goodsnum"))));
		// - at 1 sends nothing
		int sent = server.requests.size();
		row(cart, 2).findViewById(R.id.jian).performClick();
		Screens.idleFor(500);
		assertEquals(sent, server.requests.size());
	}

	@Test
	public void editSelectsAllAndDeletesLines() throws Exception {
		logIn("10001");
		View cart = openCart();
		Screens.waitFor(() -> Screens.text(cart).contains("共需8宝币"));
		cart.findViewById(R.id.bianji).performClick();
		assertEquals("完成", Screens.text(cart.findViewById(R.id.bianji)).trim());
		// every line ticked one by one ticks select-all; one unticked turns it off
		for (int i = 0; i < 3; i++)
			((CheckBox) row(cart, i).findViewById(R.id.check)).setChecked(true);
		assertTrue(Screens.text(cart).contains("总共选择了3件奖品"));
		assertTrue(((CheckBox) cart.findViewById(R.id.fra_check)).isChecked());
		((CheckBox) row(cart, 0).findViewById(R.id.check)).setChecked(false);
		assertTrue(Screens.text(cart).contains("总共选择了2件奖品"));
		assertFalse(((CheckBox) cart.findViewById(R.id.fra_check)).isChecked());
		cart.findViewById(R.id.chaozuo).performClick();
		Screens.waitFor(() -> server.store.table("carts").size() == 1);
		assertEquals("1", server.store.table("carts").get(0).get("m_cartid"));
		Screens.waitFor(() -> Screens.text(cart).contains("总共参与1件商品，共需2宝币"));
		assertEquals("编辑", Screens.text(cart.findViewById(R.id.bianji)).trim());
		// the last line, deleted meanwhile elsewhere: the server refuses, the cart reloads as the server has it
		cart.findViewById(R.id.bianji).performClick();
		cart.findViewById(R.id.fra_check).performClick();
		assertTrue(Screens.text(cart).contains("总共选择了1件奖品"));
		server.store.table("carts").clear();
		cart.findViewById(R.id.chaozuo).performClick();
		Screens.waitFor(() -> cart.findViewById(R.id.emptyLinear).getVisibility() == View.VISIBLE);
		assertEquals("CARTLIST after the refusal", "SNATCHTREATURE-CARTLIST",
				server.requests.get(server.requests.size() - 1).get("JUDGEMETHOD"));
	}

	@Test
	public void loggedOutOrEmptyCartShowsTheEmptyLayout() throws Exception {
		View cart = openCart();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyLinear).getVisibility());
		assertNull(CartPayTest.lastRequest(server, "SNATCHTREATURE-CARTLIST"));
		// user 10002 has no lines: the server's refusal shows the empty cart
		logIn("10002");
		HomeFragmentActivity.mIndicator.getChildAt(0).performClick();
		HomeFragmentActivity.mIndicator.getChildAt(3).performClick();
		Screens.waitFor(() -> CartPayTest.lastRequest(server, "SNATCHTREATURE-CARTLIST") != null
				&& cart.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyLinear).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.notemptyLinear).getVisibility());
	}
}
