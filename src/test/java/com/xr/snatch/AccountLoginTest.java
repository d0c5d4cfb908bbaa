/*
 * Drives the user-centre login screen through password login and QQ sign-in against the test
 * server. It checks three places: the server store, the access token saved on the device, and the
 * push alias. Each test opens a login screen, fills its fields and clicks, then reads the toast or
 * the intent the screen started. The QQ sign-ins set the platform's signed-in user just before
 * clicking and clear it in a finally block, so a failed assertion cannot leave a signed-in user
 * behind for other tests.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.usercenter.LoginActivity;

import org.junit.Test;

import java.util.Map;

/** Password login (LoginActivity) from the user centre. */
public class AccountLoginTest extends AccountBaseTest {

	/**
	 * A correct password login starts HomeFragmentActivity with INDEX 4 and finishes the login
	 * screen. The saved token must carry the id, the nickname, the password as typed and the
	 * session the server now holds for user 10001.
	 */
	@Test
	public void passwordLoginSavesSessionAndOpensUserCentre() throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.la_phoneno, "13800000000");
		type(login, R.id.la_psw, "123456");
		login.findViewById(R.id.sign_in).performClick();
		Intent home = opened(login);
		assertEquals(HomeFragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(4, home.getIntExtra("INDEX", 0));
		assertTrue(login.isFinishing());
		Map<?, ?> saved = AccessTokenKeeper.readAccessToken(app());
		assertEquals("10001", saved.get("m_userid"));
		assertEquals("夺宝达人", saved.get("m_nickname"));
		assertEquals("123456", saved.get("m_password"));
		assertEquals(server.store.user("10001").get("m_session"), saved.get("m_session"));
		// The alias is polled because it is set after the login returns. It is the phone number
		// typed, not the user id 10001.
		Screens.waitFor(() -> "13800000000".equals(JPushInterface.alias));
		login = loginScreen();
		login.findViewById(R.id.sign_in).performClick(); // the stored id 10001 is no phone number: nothing pre-filled
		assertEquals("号码不能为空~", toast());
	}

	/**
	 * Both refusals come before anything is saved, so the stored login session stays empty and the
	 * screen stays open.
	 */
	@Test
	public void loginRefusesEmptyPasswordAndWrongPassword() throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.la_phoneno, "13800000000");
		login.findViewById(R.id.sign_in).performClick();
		assertEquals("请输入密码~", toast());
		// 654321 differs from the password 123456 that the first test logs in with, so this click
		// reaches the wrong-password check.
		type(login, R.id.la_psw, "654321");
		login.findViewById(R.id.sign_in).performClick();
		assertEquals("密码错误", toast());
		assertEquals("", AccessTokenKeeper.readLoginSession(app()));
		assertTrue(!login.isFinishing());
	}

	/**
	 * With nobody signed in on the platform the first click fails authorisation. Once a user is
	 * set, the same screen registers that platform account and logs it in.
	 */
	@Test
	public void qqSignInRegistersThirdPartyAccountAndLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.qq).performClick(); // nobody signed in on the platform
		assertEquals("授权失败", toast());
		Platform.setSignedInUser("QQ7F3A9C21D4E8B6A0", "QQ小明"); // a failed sign-in may be tried again
		try {
			login.findViewById(R.id.qq).performClick();
			assertEquals(HomeFragmentActivity.class.getName(), opened(login).getComponent().getClassName());
		} finally {
			Platform.setSignedInUser(null, null);
		}
		// The platform user id becomes the account's key in the server store, and the platform
		// nickname becomes its nickname.
		Map<String, Object> user = server.store.user("QQ7F3A9C21D4E8B6A0");
		assertEquals("QQ小明", user.get("m_nickname"));
		assertEquals(user.get("m_session"), AccessTokenKeeper.readLoginSession(app()));
		assertEquals("QQ小明", AccessTokenKeeper.readAccessToken(app()).get("m_nickname"));
		// the same QQ account again: the account exists, the login goes on with a new session
		String first = (String) user.get("m_session");
		login = loginScreen();
		Platform.setSignedInUser("QQ7F3A9C21D4E8B6A0", "QQ小明");
		try {
			login.findViewById(R.id.qq).performClick();
			opened(login);
		} finally {
			Platform.setSignedInUser(null, null);
		}
		// Exactly one stored user with this id shows the second sign-in reused the account instead
		// of registering it again. The changed session shows a new one was issued.
		assertEquals(1, server.store.users.stream().filter(u -> "QQ7F3A9C21D4E8B6A0".equals(u.get("m_userid"))).count());
		assertNotEquals(first, AccessTokenKeeper.readLoginSession(app()));
	}
}
