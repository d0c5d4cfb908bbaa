package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Snatch home tab: banner, recent draws, winners notice, goods grid; sort and page; open detail; add to cart. */
public class BrowseHomeTest extends ServerTest {

	private HomeFragmentActivity home;

	/** The view a list or grid shows at position (built by its adapter, as its layout does). */
	static View cell(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String cellText(AdapterView<?> list, int position) {
		return Screens.text(cell(list, position));
	}

	/** Clicks the row as a tap does and names the screen it opens: "Class gid/period". */
	static String open(Activity from, AdapterView<?> list, int position) {
		list.performItemClick(cell(list, position), position, 0);
		return opened(from);
	}

	static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData()
				: next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("GID") + "/" + next.getStringExtra("GPOID");
	}

	private AdapterView<?> openHome() throws Exception {
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		AdapterView<?> goods = home.findViewById(R.id.goodsgrid);
		AdapterView<?> recent = home.findViewById(R.id.publish);
		Screens.waitFor(() -> goods.getAdapter().getCount() == 6 && cellText(recent, 3).length() > 0);
		return goods;
	}

	@Test
	public void homeTabShowsBannerRecentDrawsNoticeAndGoods() throws Exception {
		AdapterView<?> goods = openHome();
		// most sold first: iPhone 3713 of 6088 taken
		assertEquals("60%\n【第3期】Apple iPhone 6s 64G 全网通\n", cellText(goods, 0));
		AdapterView<?> recent = home.findViewById(R.id.publish);
		// the draw still to come counts down (its first tick is still queued), the others are drawn
		assertEquals("【第2期】Apple iPhone 6s 64G 全网通\n", cellText(recent, 0));
		assertEquals("【第3期】Kindle Paperwhite 电子书阅读器\n已揭晓\n", cellText(recent, 1));
		ViewPager banner = (ViewPager) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_01)).getChildAt(0)).getChildAt(0);
		assertEquals(2, banner.getAdapter().getCount());
		// banner 0: newbie guide; banner 1: its goods; notice: the newest winner's goods; recent cell; grid cell
		banner.getChildAt(0).performClick();
		assertEquals("NewbieGuidanceActivity null/null", opened(home));
		banner.getChildAt(1).performClick();
		assertEquals("RobDetailActivity 3/1", opened(home));
		home.findViewById(R.id.switcher).performClick();
		assertEquals("RobDetailActivity 5/3", opened(home));
		recent.performItemClick(cell(recent, 1), 1, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("5/3/1", detail.getStringExtra("GID") + "/" + detail.getStringExtra("GPOID") + "/" + detail.getIntExtra("int", 0));
		assertEquals("RobDetailActivity 1/3", open(home, goods, 0));
	}
}
