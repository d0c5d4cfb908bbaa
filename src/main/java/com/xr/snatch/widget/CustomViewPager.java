/*
 * A ViewPager that ignores all touch: it never intercepts child touches and consumes none itself,
 * so pages change only through code such as setCurrentItem.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的页面容器：只由底部导航切换页面（setCurrentItem），不响应左右滑动，
 * 所以页面和导航的选中状态总是一致。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
