/*
 * Tests the red packet list both as RobRedPackageActivity, opened from the home shortcut, and as
 * RobRedPacketFragment in a bare host, each showing packets in a pull-to-refresh list. list digs
 * out the inner ListView, and tapRow clicks a row through the list as a user would and returns the
 * intent it started. RedPacketDetailTest uses both helpers too. The tests check order and content,
 * the extras handed to the detail screen, paging by pull-up and pull-down, and refusal when nobody
 * is logged in.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.home.RobRedPackageActivity;
import com.xr.snatch.mainfragment.RobRedPacketFragment;
import com.xr.snatch.redpacket.LiBaoActivity;
import com.xr.snatch.redpacket.RedPacketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The red packet list, from the home's shortcut and as the fragment. */
public class RedPacketListTest extends ServerTest {

	static ListView list(View root) {
		// getRefreshableView gives the inner ListView, whose position 0 is the header.
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** Taps row i (after the list's header) as a user would and returns what the list opened. */
	static Intent tapRow(ListView list, int i) {
		// Position i + 1 skips the header; performItemClick goes through the list's item click
		// listener, and the id passed is 0.
		list.performItemClick(list.getChildAt(i + 1), i + 1, 0);
		// getNextStartedActivity returns null when the tap started nothing, which the logged-out
		// test relies on.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void homeShortcutListsPacketsLeftToGrabAndOpensOne() throws Exception {
		logIn("10001");
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// The home's first page is read through the static mPager's adapter, and its problem
		// button is the shortcut to the list.
		View homeTab = ((FragmentListPagerAdapter) HomeFragmentActivity.mPager.getAdapter()).getItem(0).getView();
		homeTab.findViewById(R.id.problem).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(RobRedPackageActivity.class.getName(), opened.getComponent().getClassName());

		RobRedPackageActivity screen = Robolectric.buildActivity(RobRedPackageActivity.class, opened).setup().get();
		View root = screen.getWindow().getDecorView();
		Screens.waitFor(() -> Screens.visibleText(root).contains("零食小铺"));
		String shown = Screens.visibleText(root);
		// newest first; packet 2 is all grabbed, so it is not offered
		assertTrue(shown, shown.indexOf("周末零食节") < shown.indexOf("新年快乐，红包拿来"));
		assertTrue(shown.contains("2026-12-16 08:00"));
		assertFalse(shown.contains("数码旗舰店"));

		Intent detail = tapRow(list(root), 0);
		assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row is packet 3, worth 2; UID and USN are the logged-in user's id and session.
		assertEquals("3", detail.getStringExtra("RRID"));
		assertEquals("2", detail.getStringExtra("PRICE"));
		assertEquals("10001", detail.getStringExtra("UID"));
		assertEquals("session-10001", detail.getStringExtra("USN"));

		root.findViewById(R.id.rr_libao).performClick();
		assertEquals(LiBaoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Nothing in the tree hosts the fragment; a plain activity does here. */
	static View hostFragment() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RobRedPacketFragment fragment = new RobRedPacketFragment();
		// Any activity can host the fragment; it goes into android.R.id.content.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add now, so the fragment's view exists before it is returned.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView();
	}

	@Test
	public void fragmentPagesAndKeepsLoggedOutUserOut() throws Exception {
		// A page size of 1 puts one packet per page, so page 1 shows only 零食小铺.
		server.store.pageSize = 1;
		View root = hostFragment();
		Screens.waitFor(() -> Screens.visibleText(root).contains("零食小铺"));
		PullToRefreshListView pull = root.findViewById(R.id.pull_refresh_grid);
		// Pull-up asks for page 2 and appends it, so both shops show and the last request carries
		// m_page "2".
		pull.pullUp();
		Screens.waitFor(() -> Screens.visibleText(root).contains("一元夺宝官方店"));
		assertTrue(Screens.visibleText(root).contains("零食小铺"));
		assertEquals("2", server.requests.get(server.requests.size() - 1).get("m_page"));
		// pull-down goes back to page 1 alone
		pull.pullDown();
		Screens.waitFor(() -> !Screens.visibleText(root).contains("一元夺宝官方店"));
		assertTrue(Screens.visibleText(root).contains("零食小铺"));

		// without a login neither a packet nor the gift packs open
		assertEquals(null, tapRow(list(root), 0));
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.rr_libao).performClick();
		// The gift button gives a different message from the row's.
		assertEquals("请先注册登录~", ShadowToast.getTextOfLatestToast());
	}
}
