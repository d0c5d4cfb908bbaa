/*
 * Drives the splash screen, MainActivity, against the replacement server that ServerTest starts,
 * and checks which home it opens. The server's start settings pick the home: "m_openwho" of "1"
 * leads to HomeFragmentActivity and "2" leads to NormalMallHomeFragmentActivity, and the answer is
 * saved in the app's settings. When the server is down, the splash offers a retry, and with
 * nothing saved it still goes on to the snatch home.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.application.App;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.stub.SnatchServer;
import com.xr.snatch.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The start: launcher → splash → the home that the server's start settings name. */
public class StartTest extends ServerTest {

	/**
	 * Returns the intent the splash started once its wait ran out, and asserts the splash is
	 * finishing so it does not stay open under the home.
	 */
	private Intent splashOpens() throws Exception {
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for pendingTask first means the clock is advanced after the splash has scheduled
		// its move, not before.
		Screens.waitFor(() -> splash.pendingTask != null);
		Screens.idleFor(MainActivity.SPLASH_TIME);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * App.onCreate has set up JPush with the custom notification layout as builder 2, configured
	 * the image loader, and written a non-empty share image under FileUtils.SDPATH.
	 */
	@Test
	public void appStartSetsUpPushImagesAndShareImage() {
		// App.onCreate has run for the test's application
		assertTrue(JPushInterface.initialized);
		assertEquals(R.layout.notification_custom,
				((CustomPushNotificationBuilder) JPushInterface.builders.get(2)).layoutId);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(new File(FileUtils.SDPATH, App.IMGNAME + ".JPEG").length() > 0);
	}

	@Test
	public void launcherOpensSnatchHomeWithSeededGoods() throws Exception {
		Intent next = splashOpens();
		assertEquals(HomeFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", AccessTokenKeeper.readSetting(RuntimeEnvironment.getApplication(), "m_openwho"));

		Robolectric.buildActivity(HomeFragmentActivity.class, next).setup();
		assertEquals(0, HomeFragmentActivity.mPager.getCurrentItem());
		final View homeTab = ((FragmentListPagerAdapter) HomeFragmentActivity.mPager.getAdapter()).getItem(0).getView();
		// the seeded open periods fill the goods grid, the drawn ones the recent draws
		Screens.waitFor(() -> Screens.text(homeTab).contains("【第1期】佳能 EOS 700D 单反相机"));
		assertTrue(Screens.visibleText(homeTab).contains("【第2期】Apple iPhone 6s 64G 全网通"));
	}

	@Test
	public void unreachableServerOffersRetryThenGoesOn() throws Exception {
		server.stop();
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor(() -> splash.pendingTask != null);
		assertEquals("重试", splash.refreshButton.getText().toString());
		// nothing was saved: the snatch home is the default
		Screens.idleFor(MainActivity.SPLASH_TIME);
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// No answer reached the app, so "m_openwho" stays unset rather than holding the default
		// "1".
		assertEquals(null, AccessTokenKeeper.readSetting(splash, "m_openwho"));
	}

	@Test
	public void retryAfterFailureReachesServerAndSavesSettings() throws Exception {
		server.stop();
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor(() -> splash.pendingTask != null);
		// The new server goes in the field so that stopServer stops it after the test, and
		// ServerDao.serverUrl points the retry at its URL.
		server = new SnatchServer();
		ServerDao.serverUrl = server.start();
		// "2" sends the splash to NormalMallHomeFragmentActivity, which shows that the retry read
		// this server's answer and not the default.
		server.store.settings.put("m_openwho", "2");
		splash.refreshButton.performClick();
		// the retry asked again and went on with the answer, saved
		Screens.waitFor(() -> splash.startMap != null);
		Screens.idleFor(MainActivity.SPLASH_TIME);
		assertEquals(NormalMallHomeFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", AccessTokenKeeper.readSetting(splash, "m_openwho"));
	}

	@Test
	public void splashLinkOpensOnTapAndButtonSkips() throws Exception {
		server.store.settings.put("m_url", "www.shop.example/sale");
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor(() -> splash.startMap != null);
		splash.splashImage.performClick();
		Intent link = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.shop.example/sale", link.getDataString());
		// skip: the home opens at once, without the splash's wait
		splash.refreshButton.performClick();
		// After a successful load the same button skips, and the home is started without any
		// idleFor.
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
