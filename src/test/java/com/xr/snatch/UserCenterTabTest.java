/*
 * Checks the user-centre tab of the snatch home, opened with INDEX 4, once logged in and once
 * logged out. home and next are helpers that other tests reuse: home builds the home activity on
 * that tab, and next gives the class name of the activity the last click started. Logged in, the
 * balance set in the store and the user name appear, the login box hides, and two rows open the
 * record and account screens. Logged out, the login box shows, and a row opens the login screen
 * carrying INDEX 4.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.usercenter.AccountDetailActivity;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.usercenter.record_robtreasure.RobTreasureRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user centre tab of the snatch home. */
public class UserCenterTabTest extends ServerTest {

	/**
	 * INDEX 4 selects the user-centre tab; the settings and share tests reach their screens
	 * through this.
	 */
	static Activity home() {
		return Robolectric.buildActivity(HomeFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeFragmentActivity.class).putExtra("INDEX", 4)).setup().get();
	}

	static String next(Activity a) {
		// Throws NullPointerException if the click started no activity.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedInShowsUserBalanceAndOpensEntries() throws Exception {
		logIn("10001");
		// The balance is set in the store before the screen is built, so the value fetched from
		// the server is 88.
		server.store.user("10001").put("m_baobi", "88");
		Activity home = home();
		TextView baobi = home.findViewById(R.id.uc_baobi);
		Screens.waitFor(() -> "88".equals(baobi.getText().toString()));
		assertEquals("用户夺宝达人", Screens.text(home.findViewById(R.id.uc_uname)).trim());
		assertEquals(View.GONE, home.findViewById(R.id.loginregist).getVisibility());
		home.findViewById(R.id.uc_cjjllayout).performClick();
		assertEquals(RobTreasureRecordActivity.class.getName(), next(home));
		home.findViewById(R.id.uc_zhdetaillayout).performClick();
		assertEquals(AccountDetailActivity.class.getName(), next(home));
	}

	@Test
	public void loggedOutShowsLoginAndEntriesAskForLogin() throws Exception {
		Activity home = home();
		// Lets pending work run for a while before the logged-out state is checked, since there is
		// no value to wait for.
		Screens.idleFor(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.loginregist).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.loginsure).getVisibility());
		home.findViewById(R.id.uc_dhjllayout).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries INDEX 4, the tab it was started from.
		assertEquals(4, login.getIntExtra("INDEX", 0));
	}
}
