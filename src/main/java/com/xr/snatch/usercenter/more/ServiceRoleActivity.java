/*
 * Shows the service agreement page in a WebView. After xUtils injects the view, initWebView starts
 * loading a fixed page address and then installs ServiceRoleWebViewClient, so links followed from
 * the page stay in this WebView. The sv_back button finishes the activity.
 */
package com.xr.snatch.usercenter.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;

@ContentView(R.layout.activity_service)
public class ServiceRoleActivity extends Activity {

    @ViewInject(R.id.sv_webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initWebView();
    }

    private void initWebView() {
        String url = "http://app-server.example/AppServer/xieyi/xieyi.html";
        webView.loadUrl(url);
        // The client is set after loadUrl starts. It governs only the navigations the page starts
        // later.
        webView.setWebViewClient(new ServiceRoleWebViewClient(this));
    }

    @OnClick(R.id.sv_back)
    private void backOnClick(View v) {
        finish();
    }
}
