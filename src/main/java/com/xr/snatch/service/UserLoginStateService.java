/*
 * Background service that keeps checking the stored account's login session against the server.
 * onCreate reads the saved token, fills the shared params with the GETUSER-NEWSESSION method and
 * posts SessionPollTask. The task sends the request, SessionResultListener turns the reply into a
 * 273 or 274 message, and UserLoginStateHandler decides whether to post the next poll five seconds
 * later. Those helpers read and write the package-private fields here directly.
 */
package com.xr.snatch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;

import java.util.HashMap;
import java.util.Map;

public class UserLoginStateService extends Service {

	private final int checkSessionWhat = 273;
	private final int userInfoWhat = 274;
	private final int retryLimit = 5;

	public static final String TAG = "SERVICE_UL";
	
	public LocalBinder ulBinder;
	
	ServerDao serverDao;
	Map params;
	Map response;
	Message pendingMessage;
	Handler pollHandler, messageHandler;
	Runnable sessionPoller;
	ServerDao.RequestListener sessionListener;
	
	String userId, session;
	boolean loggedIn = false;

	public UserLoginStateService() {
		// Both handlers take the looper of the thread constructing the service, so polls and reply
		// handling run on that thread.
		pollHandler = new Handler();
		messageHandler = new Handler(new UserLoginStateHandler(this));
		sessionPoller = new SessionPollTask(this);
		sessionListener = new SessionResultListener(this);
	}

	public class LocalBinder extends Binder {
		public UserLoginStateService getService() {
			return UserLoginStateService.this;
		}

		public void ping() {
		}
	}

	@Override
	public void onCreate() {
		ulBinder = new LocalBinder();
		serverDao = new ServerDao(getApplication());
		params = new HashMap();
		Map map = AccessTokenKeeper.readAccessToken(getApplicationContext());
		session = (String) map.get("m_session");
		userId = (String) map.get("m_userid");
		if (userId == null || userId.trim().length() == 0) {
			loggedIn = false;
		} else {
			loggedIn = true;
		}
		params.put("JUDGEMETHOD", "GETUSER-NEWSESSION");
		// userId may be null here. SessionPollTask re-reads it and the session before each request.
		params.put("m_name", userId);
		pollHandler.post(sessionPoller);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return ulBinder;
	}

	@Override
	public void onDestroy() {
		// Clearing both queues drops any queued poll and any queued reply message.
		pollHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
		sessionPoller = null;
		super.onDestroy();
	}
}
