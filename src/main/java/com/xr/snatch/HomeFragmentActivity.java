/*
 * Hosts the five main pages in a pager under the bottom tab bar and keeps the two in step. Picking
 * a tab moves the pager without animation, and a page change from anywhere else marks the matching
 * tab. The launching intent, and any later intent delivered to this instance, picks the start page
 * through the INDEX extra. While the screen is alive it listens on the EventBus for HomeEventType
 * posts and keeps the login-state service running, and onDestroy undoes both.
 */
package com.xr.snatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.entities.HomeEventType;
import com.xr.snatch.mainfragment.NewestPublishFragment;
import com.xr.snatch.mainfragment.RobTreasureFragment;
import com.xr.snatch.mainfragment.SendRedFragment;
import com.xr.snatch.mainfragment.ShoppingCartFragment;
import com.xr.snatch.mainfragment.UserCenterFragment;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.service.UserLoginStateService;
import com.xr.snatch.widget.CustomViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝首页：夺宝、最新揭晓、发红包、购物车、我的 五个页面
 */
public class HomeFragmentActivity extends FragmentActivity {

	/**
	 * Static, so other screens can switch the tab (cart jumps set 3) and the session watchdog can
	 * show its dialog here.
	 */
	public static Activity mContext;
	/**
	 * These are assigned in onCreate, so they are null until the first instance is created.
	 */
	public static CustomViewPager mPager;
	public static FragmentIndicator mIndicator;
	private Intent loginServiceIntent;
	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mContext = this;
		mPager = (CustomViewPager) findViewById(R.id.customviewpager);
		mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
		List fragmentList = new ArrayList();
		fragmentList.add(new RobTreasureFragment());
		fragmentList.add(new NewestPublishFragment());
		fragmentList.add(new SendRedFragment());
		fragmentList.add(new ShoppingCartFragment());
		fragmentList.add(new UserCenterFragment());
		mPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList));
		// A limit of 5 covers the four pages beside any current one, so no page is torn down while
		// the user swipes.
		mPager.setOffscreenPageLimit(5);
		// a page shown from elsewhere (the cart's "go shopping") moves the tab mark too
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndicator.setIndicator(position);
			}
		});
		mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(int which) {
				mPager.setCurrentItem(which, false);
			}
		});
		showTab(getIntent());
		EventBus.getDefault().register(this);
		// 登录状态监听
		loginServiceIntent = new Intent(this, UserLoginStateService.class);
		startService(loginServiceIntent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest extras instead of the launching
		// ones.
		setIntent(intent);
		showTab(intent);
	}

	/** INDEX 指定打开的页面，默认 0；5 起是商城首页的页面（7 购物车、8 我的，商城的页面登录后回到这里） */
	private void showTab(Intent intent) {
		// For example, INDEX 7 is above 4, so the mall screen opens with INDEX 2 and this screen's
		// tab stays as it was. INDEX 3 selects the cart tab.
		int index = intent.getIntExtra("INDEX", 0);
		if (index > 4) {
			startActivity(new Intent(this, NormalMallHomeFragmentActivity.class).putExtra("INDEX", index - 5));
			return;
		}
		// The indicator is set here directly, because the pager's page listener does not fire when
		// the requested page is already current.
		mIndicator.setIndicator(index);
		mPager.setCurrentItem(index, false);
	}

	/** 中奖等需要从首页打开的页面 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(HomeEventType event) {
		// Posts that carry no intent are ignored.
		if (event.getmIntent() != null) {
			startActivity(event.getmIntent());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// A press at time t shows the hint and stores t. A second press at t+1500 finishes the
			// screen, while one at t+2500 shows the hint again and restarts the window. Since the
			// stored time starts at 0, the first press always shows the hint.
			if ((currentTime - lastBackPressTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				finish();
			}
			// The back key is consumed on both branches, so the default back handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops the service that onCreate started, using the intent kept in loginServiceIntent.
		stopService(loginServiceIntent);
		super.onDestroy();
	}
}
