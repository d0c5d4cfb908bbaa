package com.xr.snatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.xr.snatch.util.OnScrollChangedListener;

/**
 * 滚动位置变化时通知OnScrollChangedListener的ScrollView。
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollChangedListener listener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
			listener.onScrollChanged(this, l, t, oldl, oldt);
	}
}
