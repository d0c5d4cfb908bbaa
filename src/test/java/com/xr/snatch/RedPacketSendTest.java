/*
 * Tests the send tab, page 2 of HomeFragmentActivity, which loads a web page built from the user's
 * id and session. The page talks to the app by prompt calls that JSBridgeWebChromeClient answers.
 * pageCalls hands the client a prompt URL directly and returns the javascript: URL it loads back,
 * or null when nothing was loaded. Logged out, the web view stays hidden until SendRedEventType is
 * posted after login, and then the page loads with the new user's values.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.entities.SendRedEventType;
import com.xr.snatch.jsbridge.JSBridgeWebChromeClient;
import com.xr.snatch.usercenter.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The send-red-packet tab, its web page and the page's JS bridge (share, pay, toast). */
public class RedPacketSendTest extends ServerTest {

	static View sendTab() {
		// INDEX 2 opens home on the send tab; its fragment is then reached through the static
		// mPager's adapter.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFragmentActivity.class).putExtra("INDEX", 2);
		Robolectric.buildActivity(HomeFragmentActivity.class, intent).setup();
		return ((FragmentListPagerAdapter) HomeFragmentActivity.mPager.getAdapter()).getItem(2).getView();
	}

	/** Plays the page's script: prompt("JSBridge://bridge:port/method?json"); returns what the page is answered. */
	static String pageCalls(WebView web, String port, String method, String json) {
		// The URL loaded before the call is the baseline for seeing whether an answer followed.
		String before = shadowOf(web).getLastLoadedUrl();
		// The result's callback does nothing; answers reach the page only through loadUrl.
		JsPromptResult result = new JsPromptResult(r -> { });
		// onJsPrompt returning true means the client handled the prompt.
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, before, "JSBridge://bridge:" + port + "/" + method + "?" + json, "", result));
		// Lets work the bridge posted to the main looper run before the URL is read again.
		Screens.idleFor(100);
		String now = shadowOf(web).getLastLoadedUrl();
		// An answer identical to the previous loaded URL would also read as null.
		return now.equals(before) ? null : now;
	}

	@Test
	public void pageSharesToastsAndPaysThroughTheBridge() {
		logIn("10001");
		View tab = sendTab();
		WebView web = tab.findViewById(R.id.webview);
		// Logged in, the login panel is hidden and the page URL carries userid and sessionA.
		assertEquals(View.GONE, tab.findViewById(R.id.loginLinear).getVisibility());
		assertEquals("http://www.shop.example/GetRedPackets_SHOPWEB/redpackage/appsendredpacket.html?orderid=0&type=1&flag=1&userid=10001&sessionA=session-10001",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebChromeClient() instanceof JSBridgeWebChromeClient);

		// shareinfo answers with flag "1" on the calling port and opens OnekeyShare with the
		// page's title and link.
		assertEquals("javascript:JSBridge.onFinish('3', {\"code\":0,\"msg\":\"ok\",\"result\":{\"flag\":\"1\"}});",
				pageCalls(web, "3", "shareinfo", "{\"shareTitle\":\"抢红包啦\",\"lineLink\":\"http://www.shop.example/r/1\",\"descContent\":\"一起来抢\"}"));
		assertEquals("抢红包啦", OnekeyShare.lastShown.params.get("title"));
		assertEquals("http://www.shop.example/r/1", OnekeyShare.lastShown.params.get("url"));

		// showToast answers code 0 and shows the page's msg as a toast.
		assertTrue(pageCalls(web, "4", "showToast", "{\"msg\":\"红包已塞好\"}").startsWith("javascript:JSBridge.onFinish('4', {\"code\":0"));
		assertEquals("红包已塞好", ShadowToast.getTextOfLatestToast());

		// no WeChat on the phone: the page is told to install it, and nothing is paid
		assertNull(pageCalls(web, "5", "apppay", "{\"orderid\":\"R1001\",\"price\":\"100\"}"));
		assertEquals("请先安装微信或者选择其他支付方式", ShadowToast.getTextOfLatestToast());
		// with WeChat the billing stand-in gets the order and never pays, so the page gets no answer
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering package com.tencent.mm makes the package manager report WeChat as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		assertNull(pageCalls(web, "6", "apppay", "{\"orderid\":\"R1002\",\"price\":\"100\"}"));
		// The order id is toasted, and the PAY log line shows that R1002 stays unpaid.
		assertEquals("R1002", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("PAY").get(0).msg.contains("R1002 stays unpaid"));
	}

	@Test
	public void loggedOutTabOffersLoginAndShowsPageAfterIt() {
		View tab = sendTab();
		WebView web = tab.findViewById(R.id.webview);
		// Logged out, the web view is hidden.
		assertEquals(View.GONE, web.getVisibility());
		tab.findViewById(R.id.tologin).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent goes out through the application and carries INDEX 2, the send tab's
		// index.
		assertEquals(2, login.getIntExtra("INDEX", 0));
		// the login screen posts SendRedEventType once logged in
		logIn("10002");
		EventBus.getDefault().post(new SendRedEventType("msg"));
		Screens.idleFor(100);
		assertEquals(View.VISIBLE, web.getVisibility());
		// After the event the page is shown and reloaded with user 10002's id and session.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("userid=10002&sessionA=session-10002"));
	}
}
