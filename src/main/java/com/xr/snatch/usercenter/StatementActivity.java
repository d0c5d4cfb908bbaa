/*
 * Shows a statement page in a WebView. onCreate injects the layout views, then turns on
 * JavaScript, file access and built-in zoom, loads a page under MoreMainActivity.pageHost and
 * attaches StatementWebViewClient. The back button simply finishes the activity.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;

@ContentView(R.layout.activity_starement)
public class StatementActivity extends Activity {

	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initWebView();
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true); 

		// The address is the shared pageHost value plus a fixed path, so it follows whatever host
		// that field holds when this screen opens.
		webView.loadUrl(com.xr.snatch.usercenter.more.MoreMainActivity.pageHost + "/server/html/duobaoread.jsp");
		webView.setWebViewClient(new StatementWebViewClient(this));
		
	}

	@OnClick(R.id.statement_back)
	void back(View view) {
		StatementActivity.this.finish();
	}

}
