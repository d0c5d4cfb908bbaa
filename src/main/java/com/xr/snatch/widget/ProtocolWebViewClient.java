/*
 * WebViewClient that loads each requested URL in the same WebView and returns true, so links open
 * inside the dialog rather than being handed to another app.
 */
package com.xr.snatch.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient{

	final ProtocolDialog.ProtocolDialogBuilder builder;

	ProtocolWebViewClient(ProtocolDialog.ProtocolDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		view.loadUrl(url);
		return true;
	}
}
