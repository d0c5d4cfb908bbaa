/*
 * Callback that receives the ObservableScrollView that scrolled, followed by its new and then its
 * old positions.
 */
package com.xr.snatch.util;

import com.xr.snatch.widget.ObservableScrollView;

public interface OnScrollChangedListener {
	void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
}
