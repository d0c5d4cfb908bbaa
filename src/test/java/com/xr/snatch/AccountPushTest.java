/*
 * Checks the push switch on the settings screen: its icon, the push state and the saved pushflag
 * setting. Reopening the screen shows the switch reads the saved flag when it starts.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.usercenter.more.MoreMainActivity;

import org.junit.Test;

/** Push on/off in the settings (MoreMainActivity); the alias after a login is checked by the login tests. */
public class AccountPushTest extends AccountBaseTest {

	/**
	 * Push starts out on. The first click stops it, saves "n" and shows the closed icon. After the
	 * screen is reopened, a second click resumes push and saves "y".
	 */
	@Test
	public void pushSwitchStopsAndResumesPush() {
		Activity more = start(MoreMainActivity.class);
		ImageView push = (ImageView) more.findViewById(R.id.push_switch);
		// A drawable cannot be compared directly, so the icon is identified by the resource id it
		// was created from.
		assertEquals(R.drawable.switch_open, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertTrue(JPushInterface.pushStopped);
		assertEquals("n", AccessTokenKeeper.readSetting(app(), "pushflag"));
		assertEquals(R.drawable.switch_close, shadowOf(push.getDrawable()).getCreatedFromResId());
		// the setting holds when the screen is opened again
		more = start(MoreMainActivity.class);
		push = (ImageView) more.findViewById(R.id.push_switch);
		assertEquals(R.drawable.switch_close, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertFalse(JPushInterface.pushStopped);
		assertEquals("y", AccessTokenKeeper.readSetting(app(), "pushflag"));
	}
}
