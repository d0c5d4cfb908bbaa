/*
 * onCreate has an empty body, so it starts nothing and the listener is never called from here.
 */
package com.xr.snatch.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;

/**
 * 百度定位。定位 SDK 没有可用的库（只有替身），这里不启动定位，listener 不会收到位置。
 */
public class BaiDuLocUtil {

	public void onCreate(Context context, BDLocationListener listener) {
	}
}
