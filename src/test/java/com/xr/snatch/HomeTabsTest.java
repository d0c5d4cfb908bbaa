/*
 * Checks the two home screens. The snatch home picks its pager page from the INDEX extra at launch
 * and again on a new intent, starts the login-state service, and hands INDEX 7 over to the mall
 * home. The mall home can switch to the snatch home and exits only on a second back press.
 * HomeFragmentActivity exposes mPager and mIndicator as static fields, so tab state is read
 * without holding the instance.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.service.UserLoginStateService;
import com.xr.snatch.usercenter.record_win.GetWinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The two homes: tabs picked by INDEX, the prize event, the session watchdog, mall ⇄ snatch. */
public class HomeTabsTest extends ServerTest {

	@Test
	public void snatchHomeOpensTabByIndexAndStartsWatchdog() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<HomeFragmentActivity> home = Robolectric.buildActivity(HomeFragmentActivity.class,
				new Intent(app, HomeFragmentActivity.class).putExtra("INDEX", 4)).setup();
		// mPager is static, so it reflects the most recently created home.
		assertEquals(4, HomeFragmentActivity.mPager.getCurrentItem());
		// A service start is recorded on the application's shadow, not on the activity's.
		assertEquals(UserLoginStateService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// another screen brings the running home back on its cart
		home.newIntent(new Intent(app, HomeFragmentActivity.class).putExtra("INDEX", 3));
		// newIntent calls onNewIntent on the running instance instead of building a new one, so
		// the same pager moves from 4 to 3.
		assertEquals(3, HomeFragmentActivity.mPager.getCurrentItem());
		// the cart's way back to the goods shows the first tab and marks it
		home.get().findViewById(R.id.btn_to_home).performClick();
		assertEquals(0, HomeFragmentActivity.mPager.getCurrentItem());
		// The indicator's first child holds the tab icon; the resource its drawable came from
		// shows whether the tab is drawn as selected.
		ImageView firstTab = (ImageView) HomeFragmentActivity.mIndicator.getChildAt(0).findViewById(R.id.iv_icon);
		assertEquals(R.drawable.tab_home_pre, shadowOf(firstTab.getDrawable()).getCreatedFromResId());
		// a login from the mall's cart (INDEX 7) comes back to the mall home on its cart
		home.newIntent(new Intent(app, HomeFragmentActivity.class).putExtra("INDEX", 7));
		// This start is recorded on the application shadow, not on the home activity.
		Intent mall = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalMallHomeFragmentActivity.class.getName(), mall.getComponent().getClassName());
		// The mall home is opened with INDEX 2, its cart tab.
		assertEquals(2, mall.getIntExtra("INDEX", 0));
	}

	@Test
	public void unclaimedWinOpensPrizeClaimAfterLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<HomeFragmentActivity> controller = Robolectric.buildActivity(HomeFragmentActivity.class,
				new Intent(app, HomeFragmentActivity.class).putExtra("INDEX", 4)).setup();
		HomeFragmentActivity home = controller.get();
		// the winner logs in on the running home, then goes to its first tab
		logIn("10002");
		// After the login, the move to tab 0 is what leads the home to look for the user's
		// unclaimed win.
		controller.newIntent(new Intent(app, HomeFragmentActivity.class).putExtra("INDEX", 0));
		final Intent[] started = new Intent[1];
		// The prize screen opens only after a server reply, so the loop polls and keeps the first
		// Intent found in the one-element array, which the lambda is allowed to assign.
		Screens.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(GetWinActivity.class.getName(), started[0].getComponent().getClassName());
		// Only a non-empty TITLE is required, not its wording.
		assertTrue(started[0].getStringExtra("TITLE").length() > 0);
	}

	@Test
	public void mallHomeGoesBackToSnatchAndExitsOnDoubleBack() {
		// Settings are written first because the mall home needs them at start.
		AccessTokenKeeper.writeAppSetting(RuntimeEnvironment.getApplication(), server.store.settings);
		NormalMallHomeFragmentActivity mall = Robolectric.buildActivity(NormalMallHomeFragmentActivity.class).setup().get();
		mall.findViewById(R.id.right_btn).performClick();
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		// Switching homes finishes the mall home so it does not stay under the snatch home.
		assertTrue(mall.isFinishing());

		NormalMallHomeFragmentActivity again = Robolectric.buildActivity(NormalMallHomeFragmentActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only arms the exit; the second one right after it finishes the
		// screen.
		assertTrue(!again.isFinishing());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
