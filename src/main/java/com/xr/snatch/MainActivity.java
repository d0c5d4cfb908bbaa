/*
 * Runs the splash screen. On create it sends a SYSTEM-STARTSET request, and the main-thread
 * handler reacts to the reply: it shows the returned picture, relabels the button and schedules
 * the next step after SPLASH_TIME. schedule and refresh each cancel the previously scheduled step
 * before acting. update then opens one of the two home screens, chosen by the saved m_openwho
 * setting, and closes this one.
 */
package com.xr.snatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：请求启动设置，显示广告图，然后打开 m_openwho 指定的首页
 */
public class MainActivity extends Activity {

	/** 默认头像 */
	public static String DEFAULTICON = "drawable://" + R.drawable.ic_launcher;

	/** 广告停留时间，毫秒 */
	static final int SPLASH_TIME = 2000;

	/**
	 * Filled from a success reply: linkUrl comes from m_url, and startMap holds the whole map.
	 * startMap stays null until such a reply arrives.
	 */
	String linkUrl;
	boolean refreshRequested = false;
	Map startMap;
	ImageView splashImage;
	Button refreshButton;
	ServerDao serverDao;
	Runnable pendingTask;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1007:// 成功
				startMap = (Map) msg.obj;
				// msg.obj must be a Map on this branch. The picture is shown only when m_picture
				// is non-empty.
				linkUrl = (String) startMap.get("m_url");
				String picture = (String) startMap.get("m_picture");
				if (!AppUtils.isEmptyOrNull(picture)) {
					ImageLoader.getInstance().displayImage(picture, splashImage);
				}
				refreshButton.setText("跳过");
				schedule(new SaveAndRefreshTask(MainActivity.this));
				break;
			case 1008:// 业务失败
				AppUtils.showToast(MainActivity.this, (String) ((Map) msg.obj).get("ERRORDESTRIPTION"));
				refreshButton.setText("跳过");
				schedule(new RefreshTask(MainActivity.this));
				break;
			case 1006:// 无返回，服务器连不上
				refreshButton.setText("重试");
				schedule(new RefreshTask(MainActivity.this));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		refreshButton = (Button) findViewById(R.id.splash_button);
		splashImage.setOnClickListener(new OpenUrlClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		serverDao = new ServerDao(this);
		requestStart();
	}

	private void requestStart() {
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SYSTEM-STARTSET");
		serverDao.ServerRequestCallback(params, new ServerResponseListener(this));
	}

	private void schedule(Runnable task) {
		// Removing the old task by its reference first keeps at most one scheduled task from this
		// method, so a newer reply replaces the older timer.
		handler.removeCallbacks(pendingTask);
		pendingTask = task;
		handler.postDelayed(task, SPLASH_TIME);
	}

	/** 按钮：没有拿到启动设置时重试，否则跳过广告 */
	void refresh() {
		// Cancels the timed step so it cannot run again later after the button has already acted.
		handler.removeCallbacks(pendingTask);
		if (refreshRequested && startMap == null) {
			refreshRequested = false;
			refreshButton.setText("正在加载...");
			requestStart();
		} else if (startMap != null) {
			new SaveAndRefreshTask(this).run();
		} else {
			new RefreshTask(this).run();
		}
	}

	/** 保存启动设置 */
	void writeSharedPreferSJ() {
		AccessTokenKeeper.writeAppSetting(this, startMap);
	}

	/** 打开首页：m_openwho 为 "2" 时是商城，否则是夺宝 */
	void update() {
		// A repeated call after finish() returns here, so no second home screen is started.
		if (isFinishing()) {
			return;
		}
		String openWho = AccessTokenKeeper.readSetting(this, "m_openwho");
		Intent intent = new Intent(this, "2".equals(openWho) ? NormalMallHomeFragmentActivity.class
				: HomeFragmentActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing every callback and message keeps a delayed task from running after the activity
		// is gone; exit is set on serverDao before that.
		serverDao.exit = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
