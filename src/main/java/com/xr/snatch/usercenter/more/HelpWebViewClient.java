/*
 * Keeps navigation from the help page in the same WebView by loading each URL itself and returning
 * true to claim the load.
 */
package com.xr.snatch.usercenter.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    final WebHelpActivity activity;

    HelpWebViewClient(WebHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
