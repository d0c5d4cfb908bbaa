/*
 * Keeps link navigation inside the page's own WebView instead of handing it to another app.
 */
package com.xr.snatch.mainfragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//在当前 WebView 内打开链接
class SendRedWebViewClient extends WebViewClient {

    final SendRedFragment fragment;

    SendRedWebViewClient(SendRedFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView that this code has handled the load.
        return true;
    }
}
