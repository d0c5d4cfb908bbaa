package com.xr.snatch;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.more.MoreMainActivity;
import com.xr.snatch.stub.SnatchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import de.greenrobot.event.EventBus;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.alipay.sdk.app.PayTask;

/** Starts the replacement server for each test and points the app at it. */
@RunWith(AppTestRunner.class)
public abstract class ServerTest {

	protected SnatchServer server;

	@Before
	public void startServer() throws Exception {
		server = new SnatchServer();
		ServerDao.serverUrl = server.start();
		// the help, problem and statement pages come from this machine too
		MoreMainActivity.pageHost = ServerDao.serverUrl.substring(0, ServerDao.serverUrl.indexOf("/rpc/"));
	}

	/** The user is logged in on this device, as after a login: the app's user prefs and the server's session. */
	protected Map<String, Object> logIn(String userId) {
		Map<String, Object> user = server.store.user(userId);
		user.put("m_session", "session-" + userId);
		AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// the screens close, as with the process: their banners' and notices' timers stop posting
		// (dialogs stay: a late reply of this test may still dismiss its loading dialog)
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View screen = windows.getRootView(name);
			if (((WindowManager.LayoutParams) screen.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
				windows.removeView(screen, true);
		}
		ImageLoader.getInstance().destroy();
		// a new process each test: the screens of earlier tests no longer receive events
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// stand-in settings a test made don't carry over to the next
		PayTask.setNextResultStatus(null);
		Platform.setSignedInUser(null, null);
		OnekeyShare.lastShown = null;
		JPushInterface.alias = null;
		JPushInterface.pushStopped = false;
	}
}
