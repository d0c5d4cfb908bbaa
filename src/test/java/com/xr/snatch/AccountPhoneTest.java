/*
 * Tests binding a phone number to account 10003 through the bind screen reached from the profile.
 * A code is requested for a number, the send button stays unclickable while its countdown runs,
 * and the code is then checked: empty, wrong, right or expired. The second test advances the clock
 * past the countdown to show that an old code is refused as expired.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xr.snatch.usercenter.BindPhoneNumActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Bind a phone number to the account (BindPhoneNumActivity, from the profile). */
public class AccountPhoneTest extends AccountBaseTest {

	/**
	 * A number already on an account cannot be bound. A free number gets a code, and only the
	 * right code binds it.
	 */
	@Test
	public void bindPhoneWithSmsCode() throws Exception {
		logIn("10003");
		Activity profile = start(UserCenterInformationActivity.class);
		profile.findViewById(R.id.bind_phone).performClick();
		Activity bind = start(BindPhoneNumActivity.class, shadowOf(profile).getNextStartedActivity());
		type(bind, R.id.bp_phoneno, "13800000000");
		bind.findViewById(R.id.bp_getYZM).performClick();
		assertEquals("该手机号已注册", toast());
		type(bind, R.id.bp_phoneno, "13655556666");
		bind.findViewById(R.id.bp_getYZM).performClick();
		String code = smsCode(server.store, "13655556666");
		// The send button turns unclickable when its countdown starts, so waiting for that ensures
		// the code request has finished before the form is submitted.
		Screens.waitFor(() -> !bind.findViewById(R.id.bp_getYZM).isClickable());
		bind.findViewById(R.id.bp_sure).performClick();
		assertEquals("请输入您的验证码~", toast());
		// This picks a wrong code that is sure to differ from the real one: "0001" if the real
		// code is "0000", otherwise "0000".
		type(bind, R.id.bp_yzm, code.equals("0000") ? "0001" : "0000");
		bind.findViewById(R.id.bp_sure).performClick();
		assertEquals("验证码不正确~", toast());
		type(bind, R.id.bp_yzm, code);
		bind.findViewById(R.id.bp_sure).performClick();
		assertEquals("绑定成功", toast());
		assertTrue(bind.isFinishing());
		// The bound number is stored as m_phone on account 10003.
		assertEquals("13655556666", server.store.user("10003").get("m_phone"));
	}

	@Test
	public void bindCodeExpiresAfterOneMinute() throws Exception {
		logIn("10003");
		Activity bind = start(BindPhoneNumActivity.class);
		type(bind, R.id.bp_phoneno, "13655556666");
		bind.findViewById(R.id.bp_getYZM).performClick();
		String code = smsCode(server.store, "13655556666");
		Screens.waitFor(() -> !bind.findViewById(R.id.bp_getYZM).isClickable());
		// Advancing the clock 61 seconds takes it past the one-minute countdown. The button
		// becomes clickable again, and the code it sent is now refused as expired.
		Screens.idleFor(61000);
		assertTrue(bind.findViewById(R.id.bp_getYZM).isClickable());
		type(bind, R.id.bp_yzm, code);
		bind.findViewById(R.id.bp_sure).performClick();
		assertEquals("验证码已过时，请重新获取~", toast());
		type(bind, R.id.bp_yzm, "10000"); // the expired code's marker is no code either
		bind.findViewById(R.id.bp_sure).performClick();
		assertEquals("验证码已过时，请重新获取~", toast());
		assertFalse(bind.isFinishing());
	}
}
