/*
 * Stand-in for ShareSDK's Platform (not served by any registry). Sign-in stand-in: no account
 * service is reached; showUser reports an error unless a test has set the signed-in user with
 * setSignedInUser, in which case it reports that user. Results come on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static String signedInUserId;
	private static String signedInUserName;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** Test hook: the account showUser reports until set again (null id = nobody signed in). */
	public static void setSignedInUser(String userId, String userName) {
		signedInUserId = userId;
		signedInUserName = userName;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through the platform's app: there is none here, so nothing to turn off. */
	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		final String userId = signedInUserId;
		final String userName = signedInUserName;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (userId == null) {
					listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable("no signed-in user"));
					return;
				}
				db.userId = userId;
				db.userName = userName;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				res.put("nickname", userName);
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}
}
