/*
 * Exercises the mall's own login and register screens, which end on NormalMallHomeFragmentActivity
 * rather than the user centre. The password test walks the form checks one click at a time. It
 * then points the static ServerDao.serverUrl at a dead address to force a network failure, and
 * restores it before retrying. The register test goes from the login screen to the register screen
 * and back. The WeChat test repeats the platform sign-in pattern with the signed-in user cleared
 * in finally.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.usercenter.NMLoginActivity;
import com.xr.snatch.normalmall.usercenter.NMRegisterActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.stub.SnatchServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The mall's login (NMLoginActivity: password, QQ/WeChat) and register (NMRegisterActivity). */
public class AccountMallTest extends AccountBaseTest {

	/**
	 * Each click stops at the first failing check, in this order: empty number, empty password,
	 * wrong password. Only after all three does the request reach the server.
	 */
	@Test
	public void mallPasswordLoginKeepsPasswordForPaying() throws Exception {
		NMLoginActivity login = start(NMLoginActivity.class);
		login.findViewById(R.id.la_btn_login).performClick();
		assertEquals("号码不能为空~", toast());
		type(login, R.id.la_phoneno, "13800000000");
		login.findViewById(R.id.la_btn_login).performClick();
		assertEquals("请输入密码~", toast());
		type(login, R.id.la_psw, "000000");
		login.findViewById(R.id.la_btn_login).performClick();
		assertEquals("密码错误", toast());
		type(login, R.id.la_psw, "123456");
		// the server out of reach: the progress closes, and the same login goes through later
		String url = ServerDao.serverUrl;
		SnatchServer away = new SnatchServer();
		ServerDao.serverUrl = away.start();
		away.stop();
		login.findViewById(R.id.la_btn_login).performClick();
		assertEquals("网络异常,请检查网络~", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ServerDao.serverUrl = url;
		login.findViewById(R.id.la_btn_login).performClick();
		assertEquals(NormalMallHomeFragmentActivity.class.getName(), opened(login).getComponent().getClassName());
		Map<?, ?> saved = AccessTokenKeeper.readAccessToken(app());
		assertEquals(server.store.user("10001").get("m_session"), saved.get("m_session"));
		// Unlike a plain token check, the mall login keeps the password exactly as typed in the
		// saved token.
		assertEquals("123456", saved.get("m_password"));
		Screens.waitFor(() -> "13800000000".equals(JPushInterface.alias));
	}

	/**
	 * The register form is fully filled but refused until the agree radio button is checked. The
	 * registered account is then logged in and the login screen moves on to mall home.
	 */
	@Test
	public void mallRegisterThenLogsIn() throws Exception {
		NMLoginActivity login = start(NMLoginActivity.class);
		login.findViewById(R.id.la_btn_new_register).performClick();
		// The register screen is built from the intent the login screen actually started, so it
		// runs with whatever extras the login passed.
		Activity reg = start(NMRegisterActivity.class, shadowOf(login).getNextStartedActivity());
		type(reg, R.id.rg_phoneno, "18612345678");
		reg.findViewById(R.id.rg_getYZM).performClick();
		assertEquals("验证码已发送，请注意查收", toast());
		type(reg, R.id.rg_psw, "pw1234");
		type(reg, R.id.rg_pswonce, "pw1234");
		// The code is read from the test server's store for this number, so the form submits the
		// code that was really sent.
		type(reg, R.id.rg_yzm, smsCode(server.store, "18612345678"));
		reg.findViewById(R.id.registerbtn).performClick();
		assertEquals("请接受服务协议在注册~", toast());
		((RadioButton) reg.findViewById(R.id.rg_agree)).setChecked(true);
		reg.findViewById(R.id.registerbtn).performClick();
		assertEquals("注册成功", toast());
		assertTrue(reg.isFinishing());
		assertEquals(NormalMallHomeFragmentActivity.class.getName(), opened(login).getComponent().getClassName());
		// A phone registration is keyed by its phone number, so the new account is found as
		// 18612345678.
		assertEquals(server.store.user("18612345678").get("m_session"), AccessTokenKeeper.readLoginSession(app()));
		Screens.waitFor(() -> "18612345678".equals(JPushInterface.alias));
	}

	/**
	 * The WeChat sign-in works like the QQ one on the other login screen: authorisation fails with
	 * nobody signed in, then succeeds. The stored user id is the platform id itself.
	 */
	@Test
	public void mallWechatLoginRegistersPlatformAccount() throws Exception {
		NMLoginActivity login = start(NMLoginActivity.class);
		login.findViewById(R.id.wechat).performClick(); // nobody signed in on the platform
		assertEquals("授权失败", toast());
		Platform.setSignedInUser("wx_o6_kT4pLq9", "微信小红"); // a failed sign-in may be tried again
		try {
			login.findViewById(R.id.wechat).performClick();
			assertEquals(NormalMallHomeFragmentActivity.class.getName(), opened(login).getComponent().getClassName());
		} finally {
			Platform.setSignedInUser(null, null);
		}
		Map<String, Object> user = server.store.user("wx_o6_kT4pLq9");
		assertEquals("微信小红", user.get("m_nickname"));
		assertEquals(user.get("m_session"), AccessTokenKeeper.readLoginSession(app()));
		assertEquals("wx_o6_kT4pLq9", AccessTokenKeeper.readUserID(app()));
	}
}
