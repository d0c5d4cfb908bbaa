/*
 * Order list screen with five tabs linked to a view pager of five MyOrderFragment pages. The
 * starting page comes from the "INDEX" extra. Tapping a tab and swiping a page both end in
 * changeColor, which keeps the highlighted tab in step with the visible page. A static context
 * points to the live instance and is cleared when that instance is destroyed.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.adapter.FragmentListPagerAdapter;
import com.xr.snatch.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseFragmentActivity {

    @ViewInject(R.id.myorder_ViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.order_all)
    private TextView allTab;
    @ViewInject(R.id.order_waitpay)
    private TextView waitPayTab;
    @ViewInject(R.id.order_waitsend)
    private TextView waitSendTab;
    @ViewInject(R.id.order_waittake)
    private TextView waitTakeTab;
    @ViewInject(R.id.order_waitdiscuss)
    private TextView waitDiscussTab;

    private TextView tabs[];
    private List fragments;
    /**
     * Static, so it outlives the activity; onDestroy clears it only while it still points at that
     * instance.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;
        initTabsAndPager();
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance that is destroyed later from clearing the context a
        // newer instance has already set.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    // 设置导航栏Tab与fragment联动
    private void initTabsAndPager() {
        // Defaults to 0, the first tab; the value must be 0 to 4, because it indexes tabs and the
        // pager directly.
        int index = getIntent().getIntExtra("INDEX", 0);
        // The array order sets the tab positions: all orders at 0, then the four status tabs at 1
        // to 4.
        tabs = new TextView[] { allTab, waitPayTab, waitSendTab,waitTakeTab,waitDiscussTab };
        TabClickListener tabClickListener = new TabClickListener();
        allTab.setOnClickListener(tabClickListener);
        waitPayTab.setOnClickListener(tabClickListener);
        waitSendTab.setOnClickListener(tabClickListener);
        waitTakeTab.setOnClickListener(tabClickListener);
        waitDiscussTab.setOnClickListener(tabClickListener);
        fragments = new ArrayList();
        // The first argument runs from 1 to 5 while the pager positions run from 0 to 4, and every
        // page gets the same starting index.
        fragments.add(new MyOrderFragment(1, index));
        fragments.add(new MyOrderFragment(2, index));
        fragments.add(new MyOrderFragment(3, index));
        fragments.add(new MyOrderFragment(4, index));
        fragments.add(new MyOrderFragment(5, index));
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        // Coloured directly here so the starting tab is highlighted whether or not the pager
        // reports a page change for the first item; INDEX 2 highlights waitSendTab and opens the
        // third page.
        changeColor(index);
        viewPager.setCurrentItem(index);
    }

    // 当前选中的Tab变色
    public void changeColor(int index) {
        // Every tab is reset to black first, so exactly one tab keeps the title bar color; an
        // index outside 0 to 4 throws.
        for (TextView tab : tabs) {
            tab.setTextColor(Color.BLACK);
        }
        tabs[index].setTextColor(getResources().getColor(R.color.titlebar));
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each tab's view id to its page position, recolours the tabs, then moves the
            // pager.
            switch (v.getId()) {
                case R.id.order_all:
                    changeColor(0);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.order_waitpay:
                    changeColor(1);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.order_waitsend:
                    changeColor(2);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.order_waittake:
                    changeColor(3);
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.order_waitdiscuss:
                    changeColor(4);
                    viewPager.setCurrentItem(4);
                    break;
            }
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the highlight in step when the user swipes instead of tapping a tab.
            changeColor(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    //返回键
    @OnClick(R.id.myorder_leftBtn)
    private void back(View v){
        this.finish();
    }

    /**
     * Left empty; this screen builds its content in initTabsAndPager.
     */
    @Override
    protected void loadData() {

    }
}
