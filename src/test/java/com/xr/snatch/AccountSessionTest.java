/*
 * Tests the session watchdog and the SMS-code login that follows it. The user login state service
 * is created while home is open, and it polls the server with GETUSER-NEWSESSION. A login for the
 * same account injected into the server changes the stored session. The next poll then sees the
 * mismatch and shows a dialog offering a fresh login on NewLoginActivity. The second test drives
 * that screen: its code checks, a login that issues a new session, and registration of an unknown
 * number on its first SMS login.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.service.UserLoginStateService;
import com.xr.snatch.usercenter.NewLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The session watchdog: a login elsewhere is noticed, and the user logs in again with an SMS code. */
public class AccountSessionTest extends AccountBaseTest {

	/**
	 * Builds a server request from a method name plus alternating keys and values. keyValues must
	 * hold an even count; an odd count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	static Map<String, Object> request(String method, String... keyValues) {
		Map<String, Object> req = new HashMap<>();
		req.put("JUDGEMETHOD", method);
		for (int i = 0; i < keyValues.length; i += 2)
			req.put(keyValues[i], keyValues[i + 1]);
		return req;
	}

	@Test
	public void loginElsewhereAsksToLogInAgain() throws Exception {
		logIn("10001");
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		// Creating the service starts its session polling against the server.
		Robolectric.buildService(UserLoginStateService.class).create();
		// a first round: the sessions agree, no dialog (the service asks again only once a reply is handled)
		Screens.waitFor(() -> {
			// Each round advances the clock one second. Two polls seen means the first reply was
			// handled and another was sent.
			Screens.idleFor(1000);
			return server.requests.stream().filter(r -> "GETUSER-NEWSESSION".equals(r.get("JUDGEMETHOD"))).count() >= 2;
		});
		assertEquals(null, ShadowDialog.getLatestDialog());
		// the same account logs in on another phone
		server.answer(request("USER-LOGIN", "m_name", "13800000000", "m_password", "123456"));
		Screens.waitFor(() -> {
			Screens.idleFor(1000);
			return ShadowDialog.getLatestDialog() != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("您的账号异处登录，请选择重新登录还是退出程序~"));
		// The positive button opens NewLoginActivity with INDEX 0 and finishes the home screen.
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent relogin = opened(home);
		assertEquals(NewLoginActivity.class.getName(), relogin.getComponent().getClassName());
		assertEquals(0, relogin.getIntExtra("INDEX", -1));
		assertTrue(home.isFinishing());
	}

	/**
	 * The SMS login refuses a missing number, an empty code, a wrong code and a code sent to
	 * another number. The right pair logs account 10001 in again with a fresh session, and a new
	 * number is registered by its first SMS login.
	 */
	@Test
	public void smsCodeLoginChecksTheCodeAndLogsInAgain() throws Exception {
		logIn("10001");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent(app(), NewLoginActivity.class).putExtra("INDEX", 0));
		login.findViewById(R.id.get_code).performClick();
		assertEquals("请输入注册手机号~", toast());
		type(login, R.id.phone_edit, "13800000000");
		login.findViewById(R.id.get_code).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		String code = smsCode(server.store, "13800000000");
		login.findViewById(R.id.login).performClick();
		assertEquals("不能为空", toast());
		// This is the same wrong-code pick as in the bind test: "0001" if the real code is "0000",
		// otherwise "0000".
		type(login, R.id.code_edit, code.equals("0000") ? "0001" : "0000");
		login.findViewById(R.id.login).performClick();
		assertEquals("验证码错误", toast());
		type(login, R.id.code_edit, code);
		type(login, R.id.phone_edit, "13700000000"); // the code was sent to another number
		login.findViewById(R.id.login).performClick();
		assertEquals("验证码错误", toast());
		type(login, R.id.phone_edit, "13800000000");
		login.findViewById(R.id.login).performClick();
		Intent back = opened(login);
		assertEquals(0, back.getIntExtra("INDEX", -1));
		assertEquals(server.store.user("10001").get("m_session"), AccessTokenKeeper.readLoginSession(app()));
		assertEquals("10001", AccessTokenKeeper.readUserID(app()));
		// The session saved now differs from "session-10001", so this login issued a new session
		// rather than keeping that value.
		assertNotEquals("session-10001", AccessTokenKeeper.readLoginSession(app()));
		Screens.waitFor(() -> "13800000000".equals(JPushInterface.alias));
		// a number with no account yet is registered by its first SMS login
		login = start(NewLoginActivity.class, new Intent(app(), NewLoginActivity.class));
		type(login, R.id.phone_edit, "15012345678");
		login.findViewById(R.id.get_code).performClick();
		type(login, R.id.code_edit, smsCode(server.store, "15012345678"));
		login.findViewById(R.id.login).performClick();
		opened(login);
		assertEquals("15012345678", AccessTokenKeeper.readUserID(app()));
		// The new account's id is the phone number, and its nickname is the number with the middle
		// four digits masked.
		assertEquals("150****5678", AccessTokenKeeper.readAccessToken(app()).get("m_nickname"));
	}
}
