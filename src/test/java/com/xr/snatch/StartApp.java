package com.xr.snatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.more.MoreMainActivity;
import com.xr.snatch.stub.SnatchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the replacement server, runs the app from its launcher,
 * prints the text of the screen it reaches and saves target/start.png. Not part of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SnatchServer server = new SnatchServer();
		ServerDao.serverUrl = server.start();
		MoreMainActivity.pageHost = ServerDao.serverUrl.substring(0, ServerDao.serverUrl.indexOf("/rpc/"));
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			final MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			Screens.waitFor(() -> splash.pendingTask != null);
			Screens.idleFor(MainActivity.SPLASH_TIME);
			Intent next = shadowOf(splash).getNextStartedActivity();
			Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			final Activity screen = Robolectric.buildActivity(home, next).setup().get();
			// let the tab's requests come back
			long end = System.currentTimeMillis() + 3000;
			Screens.waitFor(() -> System.currentTimeMillis() > end);
			System.out.println("=== " + home.getSimpleName() + " ===");
			System.out.println(Screens.visibleText(screen.getWindow().getDecorView()));
			Screens.savePng(screen, "target/start.png");
			System.out.println("=== saved target/start.png ===");
		} finally {
			server.stop();
		}
	}
}
