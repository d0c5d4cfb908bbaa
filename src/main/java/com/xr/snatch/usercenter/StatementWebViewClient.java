/*
 * Keeps link navigation inside the statement screen's WebView: each clicked URL is loaded into the
 * same view, and returning true stops the system from handing it elsewhere.
 */
package com.xr.snatch.usercenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StatementWebViewClient extends WebViewClient {
    final StatementActivity statementActivity;

    StatementWebViewClient(StatementActivity activity) {
        statementActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
