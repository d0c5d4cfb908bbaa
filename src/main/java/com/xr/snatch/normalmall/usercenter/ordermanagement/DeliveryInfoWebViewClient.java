/*
 * Loads each requested URL into the same WebView, and returning true marks the load as handled
 * here.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DeliveryInfoWebViewClient extends WebViewClient {
	final DeliveryInfoActivity activity;
	
	DeliveryInfoWebViewClient(DeliveryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
