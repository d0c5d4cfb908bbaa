/*
 * Hosts the mall's four pages in a pager above the bottom tab bar, opening on the page given by
 * the INDEX extra. The activity, pager and tab bar are kept in static fields, so other classes
 * such as MallIndicatorListener can switch pages through them or through setFragmentIndicator.
 * Badge updates go through setBadgeCount, which defers by three seconds while the tab bar is not
 * bound. The back key needs two presses within two seconds to finish the activity.
 */
package com.xr.snatch.normalmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.xr.snatch.R;
import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.normalmall.mainfragment.NMClassifyFragment;
import com.xr.snatch.normalmall.mainfragment.NMHomeFragment;
import com.xr.snatch.normalmall.mainfragment.NMShoppingCartFragment2;
import com.xr.snatch.normalmall.mainfragment.NMUserCenterFragment2;
import com.xr.snatch.service.UserLoginStateService;
import com.xr.snatch.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class NormalMallHomeFragmentActivity extends FragmentActivity {

    private Intent loginServiceIntent;
    public static Activity mContext;

    /**
     * Static references assigned in bindViews; they point at the views of the most recently
     * created instance.
     */
    public static CustomViewPager mPager;
    public static NMFragmentIndicator mIndicator;
    public static Fragment[] mFragments;
    protected List fragmentList;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normalmall_home);
        mContext = this;
        bindViews();
        initPager();
    }

    private void bindViews() {
        mPager = (CustomViewPager) findViewById(R.id.customviewpager);
        mIndicator = (NMFragmentIndicator) findViewById(R.id.indicator);
    }

    protected void initPager() {
        loginServiceIntent = new Intent(this, UserLoginStateService.class);
        Intent intent = getIntent();
        // A missing extra defaults to page 0; the value is passed on without a range check.
        int index = intent.getIntExtra("INDEX", 0);
        // List order fixes page indexes: 0 home, 1 classify, 2 cart, 3 user center, the same order
        // as the tab icons.
        fragmentList = new ArrayList();
        fragmentList.add(new NMHomeFragment());
        fragmentList.add(new NMClassifyFragment());
        fragmentList.add(new NMShoppingCartFragment2());
        fragmentList.add(new NMUserCenterFragment2());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        // A limit of 4 keeps every other page's fragment alive off screen, so switching tabs does
        // not recreate them.
        mPager.setOffscreenPageLimit(4);
        mPager.setCurrentItem(index);
        // Highlights the matching tab and registers the tap listener; mIndicator must already be
        // bound by bindViews.
        setFragmentIndicator(index);
    }

    /**
     * Sets the tab highlight first, then the page with the pager's default smooth scroll, and
     * installs a new MallIndicatorListener on each call.
     */
    public static void setFragmentIndicator(int which) {
        mIndicator.setIndicator(which);
        mPager.setCurrentItem(which);
        mIndicator.setOnIndicateListener(new MallIndicatorListener());
    }

    protected void setBadgeCount(int index, int count) {
        if (mIndicator == null) {
            // The retry runs on this thread's looper after 3000 ms and calls this method again, so
            // it keeps retrying every three seconds until mIndicator is set.
            new Handler().postDelayed(new DelayedBadgeRunnable(this, index, count), 3000);
        } else {
            mIndicator.setBadgeCount(index, count);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitApp, which either warns or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     * 退出app
     */
    public void exitApp() {
        long cutrrentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last recorded one shows the toast and records the
        // time; one within 2000 ms finishes. lastBackPressTime starts at 0, so the first press
        // always warns.
        if ((cutrrentTime - lastBackPressTime) > 2000) {
            Toast.makeText(NormalMallHomeFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
