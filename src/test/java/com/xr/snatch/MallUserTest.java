/*
 * Checks the mall's user tab, opened through MallClassifyTest.openTab(3), both logged in and
 * logged out. Logged in, it waits for the profile name, then checks the balance, the head image
 * URI given to the image loader and the screen each shortcut starts. Logged out, it checks that
 * the login prompt shows, the recharge entry is gone and the shortcuts lead to the login screen.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.usercenter.NMLoginActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderDrawbackActivity;
import com.xr.snatch.usercenter.RechargeActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;
import com.xr.snatch.usercenter.more.MoreMainActivity;

import org.junit.Test;

/** Mall user tab: profile and shortcuts. */
public class MallUserTest extends ServerTest {

	/**
	 * Clicks the view and returns the class name of the activity it started; the intent is removed
	 * from the shadow, so each call sees only its own click, and a click that starts nothing
	 * leaves getNextStartedActivity returning null and this call throwing.
	 */
	static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void userTabShowsProfileAndOpensShortcuts() throws Exception {
		logIn("10001");
		NormalMallHomeFragmentActivity a = MallClassifyTest.openTab(3);
		Screens.waitFor(() -> "夺宝达人".equals(Screens.text(a.findViewById(R.id.uc_uname)).trim()));
		assertEquals("100", Screens.text(a.findViewById(R.id.uc_baobi)).trim());
		assertEquals(View.VISIBLE, a.findViewById(R.id.uc_pay).getVisibility());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.uc_imagehead2))
				.startsWith("http://img.shop.example/head/10001.jpg"));
		assertEquals(MyOrderActivity.class.getName(), opens(a, R.id.uc_all));
		assertEquals(MyOrderActivity.class.getName(), opens(a, R.id.uc_pay_icon_1));
		assertEquals(MyOrderDrawbackActivity.class.getName(), opens(a, R.id.uc_pay_icon_5));
		assertEquals(RechargeActivity.class.getName(), opens(a, R.id.uc_pay));
		assertEquals(MoreMainActivity.class.getName(), opens(a, R.id.uc_more));
		a.findViewById(R.id.loginsure).performClick();
		// The login area passes the head image URL to the screen it opens, under ICON.
		assertEquals("http://img.shop.example/head/10001.jpg", shadowOf(a).getNextStartedActivity().getStringExtra("ICON"));
	}

	@Test
	public void userTabLoggedOutAsksToLogIn() throws Exception {
		NormalMallHomeFragmentActivity a = MallClassifyTest.openTab(3);
		// No text can be awaited while logged out, so half a second of idling lets the tab settle
		// before visibility is read.
		Screens.idleFor(500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginname).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.uc_pay).getVisibility());
		assertEquals(NMLoginActivity.class.getName(), opens(a, R.id.uc_duobao));
		assertEquals(NMLoginActivity.class.getName(), opens(a, R.id.uc_login));
	}
}
