/*
 * Covers two ways of setting a new password, both guarded by an SMS code. One is the
 * forgotten-password screen reached from login; the other is the change-password screen reached
 * from the profile. Each screen first asks for a code for a registered number, then checks its
 * form fields in a fixed order, one toast per click. The seeded accounts 10001 (phone 13800000000)
 * and 13700000000 show that the code is bound to the number it was sent to.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.ChangePasswordActivity;
import com.xr.snatch.usercenter.ForgetPasswordActivity;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Forgotten password (from the login screen) and change of password (from the profile). */
public class AccountPasswordTest extends AccountBaseTest {

	/**
	 * An unregistered number gets no code. The form errors are then walked in order, and a code
	 * sent to one number is refused for another.
	 */
	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.forget_password).performClick();
		Activity forget = start(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
		type(forget, R.id.phone_edt1, "13911112222");
		forget.findViewById(R.id.getCode_btn1).performClick();
		assertEquals("该手机号未注册", toast());
		type(forget, R.id.phone_edt1, "13800000000");
		forget.findViewById(R.id.getCode_btn1).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		// Each row is code, new password, confirmation and expected toast. The rows fill one more
		// field each time, so every click fails at the next check. The last row passes the form
		// checks and fails only because "1" is not the code sent.
		String[][] steps = {{"", "", "", "请输入验证码"}, {"1", "", "", "请输入新密码"}, {"1", "a", "", "请再次输入新密码"},
				{"1", "a", "b", "两次输入不一致"}, {"1", "a", "a", "验证码不正确"}};
		for (String[] s : steps) {
			type(forget, R.id.code_edt1, s[0]);
			type(forget, R.id.new_psw1, s[1]);
			type(forget, R.id.confirm_new_psw1, s[2]);
			forget.findViewById(R.id.confirm_btn1).performClick();
			assertEquals(s[3], toast());
		}
		type(forget, R.id.code_edt1, smsCode(server.store, "13800000000"));
		type(forget, R.id.new_psw1, "newpass");
		type(forget, R.id.confirm_new_psw1, "newpass");
		type(forget, R.id.phone_edt1, "13700000000"); // the code was sent to another number
		forget.findViewById(R.id.confirm_btn1).performClick();
		assertEquals("验证码不正确", toast());
		// The refused attempt left the other account's password at 666666.
		assertEquals("666666", server.store.user("13700000000").get("m_password"));
		type(forget, R.id.phone_edt1, "13800000000");
		forget.findViewById(R.id.confirm_btn1).performClick();
		assertEquals("修改成功", toast());
		assertTrue(forget.isFinishing());
		// The reset lands on account 10001 because that account owns 13800000000. The account is
		// found by its phone number, not by its id.
		assertEquals("newpass", server.store.user("10001").get("m_password"));
	}

	/**
	 * Logged in as 13700000000, the user changes the password from the profile. With both
	 * passwords filled but no phone number, the phone check fails first. The 17x number is refused
	 * as unregistered, and the right number plus its code succeeds.
	 */
	@Test
	public void phoneAccountChangesPasswordFromProfile() throws Exception {
		logIn("13700000000");
		Activity profile = start(UserCenterInformationActivity.class);
		profile.findViewById(R.id.change_psw).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		Activity change = start(ChangePasswordActivity.class, next);
		type(change, R.id.new_psw, "777777");
		type(change, R.id.confirm_new_psw, "777777");
		change.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入手机号", toast());
		type(change, R.id.phone_edt, "17712345678"); // a 17x number may ask for a code too
		change.findViewById(R.id.getCode_btn).performClick();
		assertEquals("该手机号未注册", toast());
		type(change, R.id.phone_edt, "13700000000");
		change.findViewById(R.id.getCode_btn).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		type(change, R.id.code_edt, smsCode(server.store, "13700000000"));
		change.findViewById(R.id.ok_btn).performClick();
		assertEquals("修改成功", toast());
		assertTrue(change.isFinishing());
		assertEquals("777777", server.store.user("13700000000").get("m_password"));
		// an account whose id is no phone number has no password row
		logIn("10001");
		profile = start(UserCenterInformationActivity.class);
		// The password row is hidden for account 10001, whose id is not a phone number.
		assertEquals(View.GONE, profile.findViewById(R.id.change_pwdLinear).getVisibility());
	}
}
