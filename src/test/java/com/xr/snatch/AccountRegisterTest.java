/*
 * Tests registration on RegisterActivity. It covers the SMS code request and its countdown, the
 * form checks, the service protocol dialog and the optional invite code. The first test starts
 * from the login screen, which logs the new account in once registration finishes. The others open
 * the register screen alone and walk its refusals one click at a time, each stopping at the first
 * failing check.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.usercenter.RegisterActivity;
import com.xr.snatch.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Register (RegisterActivity) from the login screen, then the automatic login. */
public class AccountRegisterTest extends AccountBaseTest {

	/**
	 * A full registration with a valid invite code. The new account stores the typed password and
	 * the inviter, and the login screen then goes on to the user centre with the new session.
	 */
	@Test
	public void registerWithSmsCodeAndInviteThenLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("INDEX", 4));
		login.findViewById(R.id.button_register).performClick();
		Activity reg = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		type(reg, R.id.rg_phoneno, "13912345678");
		reg.findViewById(R.id.rg_getYZM).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		// After a code is sent, the button is disabled and shows a countdown ending in the resend
		// text.
		assertFalse(reg.findViewById(R.id.rg_getYZM).isClickable());
		assertTrue(((TextView) reg.findViewById(R.id.rg_getYZM)).getText().toString().endsWith("秒后重新发送"));
		type(reg, R.id.rg_psw, "abc123");
		type(reg, R.id.rg_pswonce, "abc123");
		type(reg, R.id.rg_yzm, smsCode(server.store, "13912345678"));
		type(reg, R.id.rg_tgm, "8001");
		((RadioButton) reg.findViewById(R.id.rg_agree)).setChecked(true);
		reg.findViewById(R.id.login_btn).performClick();
		assertEquals("注册成功", toast());
		assertTrue(reg.isFinishing());
		Map<String, Object> user = server.store.user("13912345678");
		assertEquals("abc123", user.get("m_password"));
		// Invite code 8001 belongs to account 10001, so the new account records 10001 as its
		// inviter.
		assertEquals("10001", user.get("m_inviter"));
		// the login screen logs the new account in and goes on to the user centre
		assertEquals(HomeFragmentActivity.class.getName(), opened(login).getComponent().getClassName());
		assertEquals(user.get("m_session"), AccessTokenKeeper.readLoginSession(app()));
		// The default nickname masks the middle four digits of the number: 13912345678 becomes
		// 139****5678.
		assertEquals("139****5678", AccessTokenKeeper.readAccessToken(app()).get("m_nickname"));
	}

	@Test
	public void registerChecksTheFormAndTakenNumber() throws Exception {
		Activity reg = start(RegisterActivity.class);
		reg.findViewById(R.id.rg_getYZM).performClick();
		assertEquals("请输入注册手机号~", toast());
		type(reg, R.id.rg_phoneno, "13800000000");
		reg.findViewById(R.id.rg_getYZM).performClick();
		assertEquals("该手机号已注册", toast());
		// A taken number is refused before any code is created, so the sms table stays empty.
		assertTrue(server.store.table("sms").isEmpty());
		// Each row is phone, password, repeat, code and expected toast. "12345" fails the phone
		// format check. Each later row fills one more field. No code was sent in this test, so
		// "9999" reaches and fails the code check.
		String[][] steps = {{"12345", "", "", "", "请输入正确的手机号~"}, {"13912345678", "", "", "", "请输入密码~"},
				{"13912345678", "a", "", "", "请再次输入密码~"}, {"13912345678", "a", "b", "", "两次密码不一样，请重新输入~"},
				{"13912345678", "a", "a", "", "请输入您的验证码~"}, {"13912345678", "a", "a", "9999", "验证码不正确~"}};
		for (String[] s : steps) {
			type(reg, R.id.rg_phoneno, s[0]);
			type(reg, R.id.rg_psw, s[1]);
			type(reg, R.id.rg_pswonce, s[2]);
			type(reg, R.id.rg_yzm, s[3]);
			reg.findViewById(R.id.login_btn).performClick();
			assertEquals(s[4], toast());
		}
	}

	/**
	 * With every field right except the agree button, the form is refused. With the protocol
	 * accepted, an unknown invite code 7777 is refused and no account is created.
	 */
	@Test
	public void registerNeedsTheProtocolAndAKnownInviteCode() throws Exception {
		Activity reg = start(RegisterActivity.class);
		type(reg, R.id.rg_phoneno, "13912345678");
		type(reg, R.id.rg_psw, "a");
		type(reg, R.id.rg_pswonce, "a");
		reg.findViewById(R.id.rg_getYZM).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		type(reg, R.id.rg_yzm, smsCode(server.store, "13912345678"));
		reg.findViewById(R.id.login_btn).performClick();
		assertEquals("请接受服务协议在注册~", toast());
		// the protocol opens in a dialog and its button closes it
		reg.findViewById(R.id.rg_xieyi).performClick();
		android.app.Dialog protocol = ShadowDialog.getLatestDialog();
		// The protocol dialog loads a fixed page in its web view, and its confirm button closes
		// it.
		assertEquals("http://app.example/server/xieyi/xieyi.html", shadowOf((WebView) protocol.findViewById(R.id.dialog_webview)).getLastLoadedUrl());
		protocol.findViewById(R.id.dialog_re_sure).performClick();
		assertFalse(protocol.isShowing());
		((RadioButton) reg.findViewById(R.id.rg_agree)).setChecked(true);
		type(reg, R.id.rg_tgm, "7777");
		reg.findViewById(R.id.login_btn).performClick();
		assertEquals("邀请码不存在", toast());
		assertEquals(null, server.store.user("13912345678"));
	}
}
