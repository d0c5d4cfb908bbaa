/*
 * A plain View that carries the package-private fling state (velocity and flingTimer) and an empty
 * onScrollFinished hook; it draws nothing itself.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * 惯性滚动的状态：PickerFlingHandler每次把velocity向0衰减2并重绘，停下后取消flingTimer并调用onScrollFinished。
 * 只有PickerFlingHandler用到它，项目中没有创建它的地方。
 */
public class PickerView extends View {
	float velocity;
	Timer flingTimer;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 惯性滚动结束 */
	void onScrollFinished() {
	}
}
